/*
 * Robolectric tests of WearStoreMainActivity and its three pager fragments with replies from the
 * network. Before each test one package is marked installed and the activity is fully set up, so
 * an update check starts at once and most tests first wait for its dialog, then answer or dismiss
 * it. Fragments are found by the tag that FragmentPagerAdapter gives each page, and rows are bound
 * by calling the adapters' getView directly to read the installed, free and paid marks. Failures
 * are forced by calling callbacks with nulls or by AppHost.replyWithCommand.
 */
package com.draroria.store.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroria.store.bean.AppItem;
import com.draroria.store.bean.DeviceInfo;
import com.draroria.store.service.update.UpdateCallback;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: start, the Recommended grid, the Popular and Recent lists, the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Prefix of every download link the tests expect to be opened.
	 */
	private static final String LINK = "http://store-api.example:8093/apk/";

	private WearStoreMainActivity activity;

	@Before
	public void start() {
		// com.example.pulseface is installed so the grid and lists each hold one item in the
		// installed state.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.pulseface";
		shadowOf(AppHost.start().getPackageManager()).installPackage(installed);
		// setup() runs the whole start, so the update check and the first grid request begin here.
		activity = Robolectric.buildActivity(WearStoreMainActivity.class).setup().get();
	}

	private <T> T page(int position) {
		// FragmentPagerAdapter's tag is the pager id followed by the position; the result is null
		// until that page exists, and the cast to the caller's type is unchecked.
		return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position);
	}

	private static Dialog updateDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is showing and only if it has the OK button, so
		// the loading dialog and other dialogs are ignored.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_btn_ok) != null ? dialog : null;
	}

	@Test
	public void startShowsThreeTabsAndChecksForUpdate() throws Exception {
		assertEquals(3, activity.actionBar.getTabCount());
		assertEquals("Recommended", activity.actionBar.getTabAt(0).getText());
		assertEquals("Popular", activity.actionBar.getTabAt(1).getText());
		assertEquals("Recent", activity.actionBar.getTabAt(2).getText());
		// The start-up check's reply raises the update dialog, and the loading dialog is closed by
		// then.
		AppHost.idleUntil(() -> updateDialog() != null);
		assertFalse(activity.loadingDialog.isShowing());
	}

	@Test
	public void updateDialogOpensTheLinkAndCancelDoesNot() throws Exception {
		AppHost.idleUntil(() -> updateDialog() != null);
		// Cancel closes the dialog without starting any activity.
		updateDialog().findViewById(R.id.dialog_btn_cancel).performClick();
		assertNull(updateDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.updateCallback.onUpdate("0", "0", "store-api.example:8093/apk/store-1.1.apk");
		AppHost.idleUntil(() -> updateDialog() != null);
		updateDialog().findViewById(R.id.dialog_btn_ok).performClick();
		assertEquals(LINK + "store-1.1.apk", shadowOf(activity).getNextStartedActivity().getDataString());
		// An optional update leaves the app running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void forcedUpdateIsDialogThreeAndClosesTheApp() throws Exception {
		AppHost.idleUntil(() -> updateDialog() != null);
		updateDialog().dismiss();
		// Level "1" gives the forced dialog: it cannot be cancelled by touching outside, uses its
		// own ok2 button, and finishes the activity after opening the link.
		activity.updateCallback.onUpdate("0", "1", "store.example/new.apk");
		AppHost.idleUntil(() -> updateDialog() != null);
		Dialog forced = updateDialog();
		assertFalse(shadowOf(forced).isCancelableOnTouchOutside());
		forced.findViewById(R.id.dialog_btn_ok2).performClick();
		assertEquals("http://store.example/new.apk", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSecondUpdateCheckWhileOneRunsIsRefused() throws Exception {
		AppHost.idleUntil(() -> updateDialog() != null);
		AtomicInteger answers = new AtomicInteger();
		UpdateCallback count = (res, level, url) -> answers.incrementAndGet();
		Semaphore hold = new Semaphore(0);
		// Blocking AsyncTask.SERIAL_EXECUTOR keeps any work queued on it waiting until release, so
		// both calls arrive before the first can finish.
		AsyncTask.SERIAL_EXECUTOR.execute(hold::acquireUninterruptibly);
		DeviceInfo info = new DeviceInfo(activity);
		activity.updateRequester.checkUpdate(info, count);
		activity.updateRequester.checkUpdate(info, count);
		hold.release();
		AppHost.idleUntil(() -> answers.get() > 0);
		// The extra half second gives a second answer time to arrive before the count is checked
		// as one.
		Thread.sleep(500);
		assertEquals(1, answers.get());
	}

	@Test
	public void backBeforeTheServiceConnectsClosesTheScreen() {
		// Only create() runs, so the service has not connected yet, and back must still finish the
		// screen.
		WearStoreMainActivity early = Robolectric.buildActivity(WearStoreMainActivity.class).create().get();
		early.onBackPressed();
		assertTrue(early.isFinishing());
	}

	@Test
	public void noUpdateAndFailedCheck() throws Exception {
		AppHost.idleUntil(() -> updateDialog() != null);
		updateDialog().dismiss();
		// res "1" means no update, so no dialog appears; a null res is a failed check and shows
		// the net_time_out toast.
		activity.updateCallback.onUpdate("1", null, null);
		// A condition that is already true still idles the looper once for 50 ms, which lets
		// posted work run.
		AppHost.idleUntil(() -> true);
		assertNull(updateDialog());
		activity.updateCallback.onUpdate(null, null, null);
		AppHost.idleUntil(() -> true);
		assertEquals(activity.getString(R.string.net_time_out), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendedGridShowsItemsOpensDetailAndDownload() throws Exception {
		RecommendFragment recommend = page(0);
		// The recommended grid holds four items; row 1 is Step Counter, 1 M, id 102.
		AppHost.idleUntil(() -> recommend.gridAdapter.getCount() == 4);
		View row = recommend.gridAdapter.getView(1, null, recommend.gridView);
		assertEquals("Step Counter", ((TextView) row.findViewById(R.id.home_grid_item_name)).getText());
		assertEquals("1 M", ((TextView) row.findViewById(R.id.home_grid_item_size)).getText());

		// A grid item click opens detail 102, and the row's download button opens its apk link.
		recommend.gridView.performItemClick(row, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("ID"));
		row.findViewById(R.id.home_grid_item_download).performClick();
		assertEquals(LINK + "com.example.steps.apk", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void gridMarksInstalledAndFreeItems() throws Exception {
		RecommendFragment recommend = page(0);
		AppHost.idleUntil(() -> recommend.gridAdapter.getCount() == 4);
		// Rows 0, 1 and 2 are the installed, free and paid cases: the state background is
		// installed, free or none, and the download button is hidden only when installed.
		View installed = recommend.gridAdapter.getView(0, null, recommend.gridView);
		View free = recommend.gridAdapter.getView(1, null, recommend.gridView);
		View paid = recommend.gridAdapter.getView(2, null, recommend.gridView);
		assertEquals(R.drawable.installed, shadowOf(installed.findViewById(R.id.state).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, installed.findViewById(R.id.home_grid_item_download).getVisibility());
		assertEquals(R.drawable.free, shadowOf(free.findViewById(R.id.state).getBackground()).getCreatedFromResId());
		assertNull(paid.findViewById(R.id.state).getBackground());
		assertEquals(View.VISIBLE, paid.findViewById(R.id.home_grid_item_download).getVisibility());
		// Rebinding position 2 into the free row's view must clear the free mark, so a recycled
		// view resets its state.
		assertNull(recommend.gridAdapter.getView(2, free, recommend.gridView).findViewById(R.id.state).getBackground());
	}

	@Test
	public void gridFailureShowsReloadViewWhoseTapAsksAgain() throws Exception {
		RecommendFragment recommend = page(0);
		AppHost.idleUntil(() -> recommend.gridAdapter.getCount() == 4);
		// onList with res "0" and a null list toasts the end of data; a reply for command 24 is
		// then taken as failure and sets the reload empty view.
		recommend.loadCallback.onList("0", null);
		AppHost.idleUntil(() -> true);
		assertEquals("No More Data!", ShadowToast.getTextOfLatestToast());
		AppHost.replyWithCommand(recommend.catalogService, 24);
		AppHost.idleUntil(() -> recommend.gridView.getEmptyView() != null);
		// items is nulled so the wait below passes only after the retry's reply arrives.
		recommend.items = null;
		((ViewGroup) recommend.gridView.getEmptyView()).getChildAt(0).performClick();
		AppHost.idleUntil(() -> recommend.items != null);
	}

	@Test
	public void tabsAndPagerStayInStep() throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		// Selecting tab 2 moves the pager, and setting the pager to 1 selects tab 1, so each
		// follows the other.
		activity.actionBar.setSelectedNavigationItem(2);
		AppHost.idleUntil(() -> pager.getCurrentItem() == 2);
		pager.setCurrentItem(1);
		AppHost.idleUntil(() -> activity.actionBar.getSelectedNavigationIndex() == 1);
	}

	@Test
	public void popularAndRecentLoadTheirOwnListsWhenShown() throws Exception {
		// Popular and Recent are both PopularFragment, with categories 75 and 76; each has its
		// four items after its tab is selected.
		activity.actionBar.setSelectedNavigationItem(1);
		PopularFragment popular = page(1);
		AppHost.idleUntil(() -> popular.items.size() == 4);
		assertEquals(75, popular.category);
		assertEquals("Step Counter", ((AppItem) popular.items.get(1)).getName());
		activity.actionBar.setSelectedNavigationItem(2);
		PopularFragment recent = page(2);
		AppHost.idleUntil(() -> recent.items.size() == 4);
		assertEquals(76, recent.category);
		assertEquals("Wrist Weather", ((AppItem) recent.items.get(1)).getName());
	}

	@Test
	public void popularPagesOnFromTheLastItemUntilNoMoreData() throws Exception {
		activity.actionBar.setSelectedNavigationItem(1);
		PopularFragment popular = page(1);
		AppHost.idleUntil(() -> popular.items.size() == 4);
		// Each end-of-list stop loads one more page: 4 items, then 8, then 9, with lastId "111"
		// after the second page.
		for (int expected : new int[] {8, 9}) {
			// First visible 1 plus size visible equals size + 1, the total, so the last row is on
			// screen; with 4 items that is 1 + 4 = 5.
			popular.onScroll(popular.listView, 1, popular.items.size(), popular.items.size() + 1);
			popular.onScrollStateChanged(popular.listView, 0);
			assertTrue(popular.loading);
			AppHost.idleUntil(() -> popular.items.size() == expected);
		}
		assertEquals("111", popular.lastId);
		// Again 1 + 9 = 10 reaches the end; this request ends paging with the toast, and a later
		// stop does not load.
		popular.onScroll(popular.listView, 1, 9, 10);
		popular.onScrollStateChanged(popular.listView, 0);
		AppHost.idleUntil(() -> popular.noMoreData);
		assertEquals("No More Data!", ShadowToast.getTextOfLatestToast());
		assertFalse(popular.loading);
		popular.onScrollStateChanged(popular.listView, 0);
		assertFalse(popular.loading);
	}

	@Test
	public void anEmptyFirstPageClosesTheLoadingDialog() throws Exception {
		activity.actionBar.setSelectedNavigationItem(1);
		PopularFragment popular = page(1);
		// The loading dialog shows while the first page is pending; an empty first page from
		// onResult("0", empty list) sets noMoreData and must close it.
		assertTrue(popular.progressDialog.isShowing());
		popular.loadCallback.onResult("0", new ArrayList());
		AppHost.idleUntil(() -> popular.noMoreData);
		assertFalse(popular.progressDialog.isShowing());
	}

	@Test
	public void popularRowsOpenDetailDownloadAndShowMarks() throws Exception {
		activity.actionBar.setSelectedNavigationItem(1);
		PopularFragment popular = page(1);
		AppHost.idleUntil(() -> popular.items.size() == 4);
		// Row 3 opens detail 105; rows 0, 1 and 3 are installed (label Installed, layer hidden),
		// free (Free) and paid (blank).
		popular.listView.performItemClick(null, 3, 3);
		assertEquals("105", shadowOf(activity).getNextStartedActivity().getStringExtra("ID"));
		View installed = popular.adapter.getView(0, null, popular.listView);
		View free = popular.adapter.getView(1, null, popular.listView);
		View paid = popular.adapter.getView(3, null, popular.listView);
		assertEquals("Installed", ((TextView) installed.findViewById(R.id.app_list_item_download)).getText());
		assertEquals(View.GONE, installed.findViewById(R.id.app_list_item_download_ly).getVisibility());
		assertEquals("Free", ((TextView) free.findViewById(R.id.app_list_item_download)).getText());
		assertEquals("", ((TextView) paid.findViewById(R.id.app_list_item_download)).getText());
		// The paid row's download layer opens its apk link.
		paid.findViewById(R.id.app_list_item_download_ly).performClick();
		assertEquals(LINK + "com.example.runtracker.apk", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void popularFailureShowsReloadViewWhoseTapAsksAgain() throws Exception {
		activity.actionBar.setSelectedNavigationItem(1);
		PopularFragment popular = page(1);
		AppHost.idleUntil(() -> popular.items.size() == 4);
		// A failed first page closes the loading dialog and sets the reload empty view; its tap
		// shows the dialog again until four items return.
		popular.loadCallback.onResult(null, null);
		AppHost.idleUntil(() -> popular.listView.getEmptyView() != null);
		assertFalse(popular.progressDialog.isShowing());
		popular.items.clear();
		((ViewGroup) popular.listView.getEmptyView()).getChildAt(0).performClick();
		assertTrue(popular.progressDialog.isShowing());
		AppHost.idleUntil(() -> popular.items.size() == 4);
		assertFalse(popular.progressDialog.isShowing());

		// With lastId set as for a later page and loading true, another failure must still clear
		// loading; the wait ends once a new empty view replaces the first reload view.
		View firstPageReload = popular.listView.getEmptyView();
		popular.lastId = "104";
		popular.loading = true;
		popular.loadCallback.onResult(null, null);
		AppHost.idleUntil(() -> popular.listView.getEmptyView() != firstPageReload);
		assertFalse(popular.loading);
	}

	@Test
	public void menuOpensCategoriesAndTheWearManager() {
		// The tools menu item starts AppListActivity with TITLE "TOOLS" and the short VALUE 70;
		// action_wear opens WearManager.
		shadowOf(activity).clickMenuItem(R.id.category_tools);
		Intent category = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("TOOLS", category.getStringExtra("TITLE"));
		assertEquals(70, category.getShortExtra("VALUE", (short) 0));
		shadowOf(activity).clickMenuItem(R.id.action_wear);
		assertEquals(WearManager.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

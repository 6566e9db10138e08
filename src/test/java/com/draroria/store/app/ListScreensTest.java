/*
 * Robolectric tests of AppDetailActivity, AppListActivity and SearchActivity with replies from the
 * network, each screen started after AppHost.start binds MainService. Helpers build a screen from
 * its intent and mostly wait with idleUntil until the first data arrives; tests then read the
 * activities' package-visible fields directly. Failures are forced by calling a callback with
 * nulls or by handing a requester a reply for another command. Paging is driven by hand: onScroll
 * places the last row on screen, then onScrollStateChanged with state 0 asks for the next page.
 */
package com.draroria.store.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroria.store.bean.AppItem;
import com.draroria.store.service.search.SearchService;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detail screen, a category's list and the search. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	/**
	 * Runs before each test so every screen can bind MainService and has the phone-state
	 * permission.
	 */
	@Before
	public void start() {
		AppHost.start();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	/**
	 * setup() runs create, start and resume; the helper then waits until the detail request has
	 * filled appItem.
	 */
	private static AppDetailActivity detail(String id) throws Exception {
		AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
				new Intent().putExtra("ID", id)).setup().get();
		AppHost.idleUntil(() -> activity.appItem != null);
		return activity;
	}

	/**
	 * VALUE is put as a short, matching the main menu's category intent that MainScreenTest reads
	 * with getShortExtra.
	 */
	private static AppListActivity category(String title, int value) throws Exception {
		Intent intent = new Intent().putExtra("TITLE", title).putExtra("VALUE", (short) value);
		AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
		// Waits only for the first page, not for all pages.
		AppHost.idleUntil(() -> activity.items.size() > 0);
		return activity;
	}

	/**
	 * Unlike the other helpers this one does not wait; each caller waits for its own condition,
	 * which may be an empty view instead of items.
	 */
	private static SearchActivity search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsTheAppWithScreenshotsAndDownload() throws Exception {
		// Item 103 is a paid app with two screenshots, and a good load keeps the reload view
		// hidden.
		AppDetailActivity activity = detail("103");
		assertEquals("Weather", text(activity.titleName));
		assertEquals("Wrist Weather", text(activity.name));
		assertEquals("9310", text(activity.downloadCount));
		assertEquals("0.99", text(activity.price));
		assertEquals("Weather", text(activity.category));
		assertEquals("Cloud Nine", text(activity.developer));
		assertEquals("2.0.4", text(activity.version));
		assertEquals("2 M", text(activity.size));
		assertEquals(4, (int) activity.rating.getRating());
		// The description is loaded as data into a WebView, so the check reads the last
		// loadDataWithBaseURL call.
		assertTrue(shadowOf(activity.describe).getLastLoadDataWithBaseURL().data.contains("Wrist Weather for your watch"));
		assertEquals(2, activity.screenshots.getChildCount());
		assertEquals(View.GONE, activity.reload.getVisibility());

		// Download opens the item's file path; once that path is cleared the same button shows a
		// toast instead.
		activity.download.performClick();
		assertEquals("http://store-api.example:8093/apk/com.example.wristweather.apk",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.appItem.setFilePath(null);
		activity.download.performClick();
		assertEquals("Don't Download!", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.app_detail_title_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void detailOfAFreeAppShowsFree() throws Exception {
		// Item 102 is free, so the price reads "Free" rather than an amount.
		AppDetailActivity activity = detail("102");
		assertEquals("Free", text(activity.price));
		assertEquals(3, activity.screenshots.getChildCount());
	}

	@Test
	public void detailFailureShowsReloadWhoseTapAsksAgain() throws Exception {
		// After a good load, the requester's callback gets a reply for command 77, which it did
		// not ask for; the screen shows reload over a hidden layout.
		AppDetailActivity activity = detail("103");
		AppHost.replyWithCommand(activity.detailRequester, 77);
		AppHost.idleUntil(() -> activity.reload.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.layout.getVisibility());
		// appItem is cleared so the wait below can pass only after the retry's reply fills it
		// again.
		activity.appItem = null;
		activity.reload.performClick();
		AppHost.idleUntil(() -> activity.appItem != null);
		assertEquals(View.VISIBLE, activity.layout.getVisibility());
		assertEquals(View.GONE, activity.reload.getVisibility());
	}

	@Test
	public void categoryListShowsItsAppsOpensDetailAndStopsAtTheEnd() throws Exception {
		// TOOLS with value 70 returns three apps, and tapping the first opens detail 107.
		AppListActivity activity = category("TOOLS", 70);
		assertEquals("TOOLS", text((TextView) activity.findViewById(R.id.app_list_main_title_name)));
		assertEquals(3, activity.items.size());
		assertEquals("Voice Memo", ((AppItem) activity.items.get(2)).getName());
		activity.list.performItemClick(null, 0, 0);
		assertEquals("107", shadowOf(activity).getNextStartedActivity().getStringExtra("ID"));

		// The real service is wrapped so requests are counted while still being sent.
		SearchService service = activity.searchService;
		AtomicInteger asked = new AtomicInteger();
		activity.searchService = (cmd, id, key, listener) -> {
			asked.incrementAndGet();
			service.search(cmd, id, key, listener);
		};
		// First visible 0 plus 4 visible equals the total of 4, so the last row is on screen; the
		// stop that follows starts a request, and by then lastId is "110" and loading is true.
		activity.onScroll(activity.list, 0, 4, 4);
		activity.onScrollStateChanged(activity.list, 0);
		assertEquals("110", activity.lastId);
		assertTrue(activity.loading);
		// A second stop while loading must not send another request, so asked stays at 1.
		activity.onScrollStateChanged(activity.list, 0);
		// The reply ends paging: the handler toasts and sets noMoreData.
		AppHost.idleUntil(() -> activity.noMoreData);
		assertEquals(1, asked.get());
		assertEquals("No More Data!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.loading);
		// Once noMoreData is set, a further stop leaves loading false.
		activity.onScrollStateChanged(activity.list, 0);
		assertFalse(activity.loading);
		activity.findViewById(R.id.app_list_main_title_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void categoryFailureShowsReloadWhoseTapAsksAgain() throws Exception {
		// HEALTHFITNESS (59) loads two items; onResult(null, null) then acts as a failed reply and
		// sets the reload view as the list's empty view.
		AppListActivity activity = category("HEALTHFITNESS", 59);
		assertEquals(2, activity.items.size());
		activity.callback.onResult(null, null);
		AppHost.idleUntil(() -> activity.list.getEmptyView() != null);
		// Clearing items lets the wait below pass only once the retry has refilled them.
		activity.items.clear();
		((ViewGroup) activity.list.getEmptyView()).getChildAt(0).performClick();
		AppHost.idleUntil(() -> activity.items.size() == 2);
	}

	@Test
	public void searchShowsMatchesAndPagesToTheEnd() throws Exception {
		// WEA matches three apps, with Wrist Weather first.
		SearchActivity activity = search("WEA");
		AppHost.idleUntil(() -> activity.items.size() > 0);
		assertEquals(3, activity.items.size());
		assertEquals("Wrist Weather", ((AppItem) activity.items.get(0)).getName());
		// Row 0 is bound directly; a paid app that is not installed shows neither the installed
		// nor the free text.
		View row = activity.adapter.getView(0, null, activity.list);
		assertEquals("", text((TextView) row.findViewById(R.id.app_list_item_download)));
		// Position 1 opens detail 107.
		activity.list.performItemClick(null, 1, 1);
		assertEquals("107", shadowOf(activity).getNextStartedActivity().getStringExtra("ID"));

		// Reaching the end starts a request whose reply ends paging.
		activity.onScroll(activity.list, 0, 4, 4);
		activity.onScrollStateChanged(activity.list, 0);
		assertTrue(activity.loading);
		AppHost.idleUntil(() -> activity.noMoreData);
		assertFalse(activity.loading);
		assertEquals("No More Data!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScrollStopBeforeTheFirstPageAsksForNothing() {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "WEA");
		// Only create() runs, so the test acts before the first page has arrived, and a stop at
		// the end must leave loading false.
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).create().get();
		activity.onScroll(activity.list, 0, 1, 1);
		activity.onScrollStateChanged(activity.list, 0);
		assertFalse(activity.loading);
	}

	@Test
	public void searchWithNoMatchShowsTheNoResultPicture() throws Exception {
		// A query with no match shows the no_app picture as the empty view's first child and hides
		// the progress bar.
		SearchActivity activity = search("no such app");
		AppHost.idleUntil(() -> activity.list.getEmptyView() != null);
		View picture = ((ViewGroup) activity.list.getEmptyView()).getChildAt(0);
		assertEquals(R.drawable.no_app, shadowOf(picture.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
	}

	@Test
	public void searchFailureShowsReloadWhoseTapAsksAgain() throws Exception {
		SearchActivity activity = search("step");
		AppHost.idleUntil(() -> activity.items.size() == 1);
		// onResult(null, null) is taken as a failed reply and shows the btn_reload view. The wait
		// for two items after its tap shows the retry's page is appended to the one item already
		// listed.
		activity.callback.onResult(null, null);
		AppHost.idleUntil(() -> activity.list.getEmptyView() != null);
		View reload = ((ViewGroup) activity.list.getEmptyView()).getChildAt(0);
		assertEquals(R.drawable.btn_reload, shadowOf(reload.getBackground()).getCreatedFromResId());
		reload.performClick();
		AppHost.idleUntil(() -> activity.items.size() == 2);
	}
}

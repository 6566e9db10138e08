/*
 * Tests WearManager against packages installed into Robolectric's shadow PackageManager: a package
 * whose meta-data sets the wearable flag is listed, while one without it is not, and its delete
 * button starts an uninstall intent. Other tests check the empty-list picture, that a second
 * onResume adds no views, that the back title finishes the activity, and that MyUninstallReceiver
 * receives package removals. Each test gets its PackageManager from AppHost.start in start, and
 * installs its packages before wearList builds the activity.
 */
package com.draroria.store.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wear manager, and the receiver of removed packages. */
@RunWith(RobolectricTestRunner.class)
public class WearManagerTest {
	/**
	 * Gives each test a fresh folder for its fake APK, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PackageManager packageManager;

	@Before
	public void start() {
		packageManager = AppHost.start().getPackageManager();
	}

	/**
	 * Builds the smallest PackageInfo the list needs: the fixed label it shows, the meta-data that
	 * decides whether the package is listed, and the APK path whose file length becomes the shown
	 * size.
	 */
	private void install(String packageName, Bundle metaData, File apk) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = "Watch Face";
		info.applicationInfo.metaData = metaData;
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(packageManager).installPackage(info);
	}

	private ListView wearList() {
		return (ListView) Robolectric.buildActivity(WearManager.class).setup().get().findViewById(R.id.wear_manager_list);
	}

	@Test
	public void listsWearAppsAndDeleteAsksToUninstall() throws Exception {
		File apk = folder.newFile();
		// 3 * 1024 = 3072 bytes, which the row shows as 3072 / 1024 = "3.0K".
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.setLength(3 * 1024);
		}
		Bundle wear = new Bundle();
		wear.putBoolean("com.google.android.wearable.beta.app", true);
		install("com.example.watchface", wear, apk);
		// Shares the APK but has empty meta-data, so it must not appear, leaving exactly one row.
		install("com.example.phoneonly", new Bundle(), apk);
		ListView list = wearList();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Watch Face", ((TextView) row.findViewById(R.id.wear_list_item_label)).getText().toString());
		assertEquals("3.0K", ((TextView) row.findViewById(R.id.wear_list_item_size)).getText().toString());

		row.findViewById(R.id.wear_list_item_delete).performClick();
		// The list's context is the WearManager activity, whose shadow records the intent the
		// delete click started.
		Intent uninstall = shadowOf((WearManager) list.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.watchface", uninstall.getDataString());
	}

	@Test
	public void noWearAppsShowsTheEmptyPicture() {
		ListView list = wearList();
		// The empty view's first child carries the picture, checked by the drawable resource it
		// was created from.
		View picture = ((ViewGroup) list.getEmptyView()).getChildAt(0);
		assertEquals(R.drawable.opps, shadowOf(picture.getBackground()).getCreatedFromResId());
		ViewGroup parent = (ViewGroup) list.getParent();
		// The child count is recorded before calling onResume again; an equal count afterwards
		// shows that resuming adds no second copy of any view.
		int children = parent.getChildCount();
		((WearManager) list.getContext()).onResume();
		assertEquals(children, parent.getChildCount());
		((WearManager) list.getContext()).findViewById(R.id.app_list_main_title_back).performClick();
		assertTrue(((WearManager) list.getContext()).isFinishing());
	}

	@Test
	public void uninstallReceiverIsRegisteredForRemovedPackages() {
		List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.watchface")), 0);
		// Resolved from the manifest's receiver declarations; only the first match is checked.
		assertEquals(MyUninstallReceiver.class.getName(), receivers.get(0).activityInfo.name);
	}
}

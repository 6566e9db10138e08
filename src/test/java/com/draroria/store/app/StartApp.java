/*
 * Builds the main activity under Robolectric after AppHost.start, waits until its grid holds items
 * and one more second has passed, then prints every visible text, reports an update dialog if one
 * is open, and renders the window to a PNG. The texts helper walks the view tree depth-first,
 * parent before children, so the printed texts follow layout order.
 */
package com.draroria.store.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user would, with the stand-in server running: WearStoreMainActivity under
 * Robolectric, then prints what the first screen shows and saves it to target/main-screen.png.
 * Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.start();
		WearStoreMainActivity activity = Robolectric.buildActivity(WearStoreMainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		// Returns only once the GridView that AppHost.find locates under the decor view has at
		// least one item.
		AppHost.idleUntil(() -> AppHost.find(screen, GridView.class).getCount() > 0);
		// A fixed one-second wait measured from when the grid filled: if it filled at time t,
		// idling continues until after t plus 1000 ms.
		long iconsFetched = System.currentTimeMillis() + 1000;
		AppHost.idleUntil(() -> System.currentTimeMillis() > iconsFetched);
		List<String> texts = new ArrayList<String>();
		texts(screen, texts);
		System.out.println("First screen shows: " + String.join(" | ", texts));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that is showing and has the OK button is reported, so any other latest
		// dialog is skipped.
		if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_btn_ok) != null) {
			System.out.println("Update dialog shown: " + ((TextView) dialog.findViewById(R.id.dialog_btn_ok)).getText()
					+ " / " + ((TextView) dialog.findViewById(R.id.dialog_btn_cancel)).getText());
		}
		// Sized from the laid-out decor view; createBitmap throws if either dimension is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main-screen.png");
	}

	private static void texts(View view, List<String> texts) {
		// isShown also requires every ancestor to be visible, so texts inside hidden containers
		// and empty texts are left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

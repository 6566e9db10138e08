/*
 * Finishes the main activity when the back key reaches the dialog, and returns false so the dialog
 * still handles the key itself.
 */
package com.draroria.store.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WearBackKeyListener implements DialogInterface.OnKeyListener {
	final WearStoreMainActivity activity;

	WearBackKeyListener(WearStoreMainActivity wecar) {
		activity = wecar;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			activity.finish();
		}
		return false;
	}
}

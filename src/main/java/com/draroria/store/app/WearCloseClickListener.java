/*
 * Closes the wear manager screen by calling finish on it when the attached view is clicked.
 */
package com.draroria.store.app;

import android.view.View;

final class WearCloseClickListener implements View.OnClickListener {
	final WearManager manager;

	WearCloseClickListener(WearManager wearManager) {
		manager = wearManager;
	}

	public final void onClick(View v) {
		manager.finish();
	}
}

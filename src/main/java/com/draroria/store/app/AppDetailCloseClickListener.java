/*
 * Closes the app detail screen by finishing the owning activity when the attached view is clicked.
 */
package com.draroria.store.app;

import android.view.View;

final class AppDetailCloseClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	AppDetailCloseClickListener(AppDetailActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}

/*
 * Restarts the detail load by sending message code 0 to the activity's loader when clicked.
 */
package com.draroria.store.app;

import android.view.View;

final class AppDetailRetryClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	AppDetailRetryClickListener(AppDetailActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View v) {
		activity.loader.sendEmptyMessage(0);
	}
}

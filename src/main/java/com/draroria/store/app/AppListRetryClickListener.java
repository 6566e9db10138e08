/*
 * Asks the list activity's handler to start loading again by sending message code 0 on click.
 */
package com.draroria.store.app;

import android.view.View;

final class AppListRetryClickListener implements View.OnClickListener {

	final AppListActivity activity;

	AppListRetryClickListener(AppListActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View v) {
		activity.handler.sendEmptyMessage(0);
	}
}

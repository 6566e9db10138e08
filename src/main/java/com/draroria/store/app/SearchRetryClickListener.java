/*
 * Retries the search by sending code 0 to the search activity's handler when clicked.
 */
package com.draroria.store.app;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchRetryClickListener(SearchActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View v) {
		activity.handler.sendEmptyMessage(0);
	}
}

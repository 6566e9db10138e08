/*
 * Closes the search screen by finishing the activity when the attached view is clicked.
 */
package com.draroria.store.app;

import android.view.View;

final class SearchCloseClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchCloseClickListener(SearchActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}

/*
 * Finishes AppListActivity when the back view it is set on is clicked.
 */
package com.draroria.store.app;

import android.view.View;

final class TitleBackListener implements View.OnClickListener {
	final AppListActivity activity;

	TitleBackListener(AppListActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}

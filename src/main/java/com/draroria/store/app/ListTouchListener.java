/*
 * Returns AppListActivity's loading flag from onTouch; AppListHandler clears that flag on every
 * reply, which ends the block.
 */
package com.draroria.store.app;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
	final AppListActivity activity;

	ListTouchListener(AppListActivity _activity) {
		activity = _activity;
	}

	// Consumes touches while a page loads.
	public final boolean onTouch(View v, MotionEvent motionEvent) {
		return activity.loading;
	}
}

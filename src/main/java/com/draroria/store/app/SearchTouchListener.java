/*
 * Returns the activity's loading flag, so touches are consumed and ignored by the view while a
 * load is running.
 */
package com.draroria.store.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * 主线程touch事件
 * 
 * 
 */
final class SearchTouchListener implements View.OnTouchListener {
	final SearchActivity activity;

	SearchTouchListener(SearchActivity _activity) {
		activity = _activity;
	}

	public final boolean onTouch(View v, MotionEvent motionEvent) {
		return activity.loading;
	}
}

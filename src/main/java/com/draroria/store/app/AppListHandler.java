/*
 * Applies each paging step to AppListActivity's shared fields: the list, progress bar, adapter and
 * the loading and noMoreData flags. Message 0 starts a request from the activity's current value,
 * lastId and searchQuery. Messages 1 to 3 each end a request by clearing loading and hiding the
 * progress bar, then append a page, mark the end or show a reload view.
 */
package com.draroria.store.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draroria.store.util.LoadingViews;

import java.util.List;

/**
 * Takes the messages of AppListCallback: 0 asks for a page, 1 appends it, 2 ends paging, 3 shows
 * the reload view.
 */
final class AppListHandler extends Handler {

	final AppListActivity activity;

	AppListHandler(AppListActivity _activity) {
		this.activity = _activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.VISIBLE);
			// The reply comes back through activity.callback, not through the return value of
			// search.
			activity.searchService.search(activity.value, activity.lastId, activity.searchQuery, activity.callback);
			break;
		case 1:
			// loading is cleared in each of cases 1 to 3, so ListTouchListener stops consuming
			// touches whatever the outcome.
			activity.loading = false;
			// msg.obj must be a List of items; it is appended, not swapped in, so earlier pages
			// stay on screen.
			activity.items.addAll((List) msg.obj);
			activity.progressBar.setVisibility(View.GONE);
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			activity.loading = false;
			activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(activity, "No More Data!", Toast.LENGTH_SHORT).show();
			activity.noMoreData = true;
			break;
		case 3:
			activity.loading = false;
			activity.progressBar.setVisibility(View.GONE);
			// The reload view is added to the list's parent and set as the empty view, so it shows
			// only while items is empty; retryListener handles its tap.
			View emptyView = LoadingViews.createReloadView(activity, activity.retryListener);
			((ViewGroup) activity.list.getParent()).addView(emptyView);
			activity.list.setEmptyView(emptyView);
			break;
		default:
			break;
		}
	}
}

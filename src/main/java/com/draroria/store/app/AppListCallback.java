/*
 * Maps a search result to a message for the list activity's handler. A non-empty list becomes code
 * 1 with the list attached. An empty or null list becomes code 3 when status is null and code 2
 * otherwise.
 */
package com.draroria.store.app;

import android.os.Message;

import com.draroria.store.service.search.SearchListener;

import java.util.List;

/**
 * 应用列表的回调类
 * 
 * 
 */
final class AppListCallback implements SearchListener {
	final AppListActivity activity;

	AppListCallback(AppListActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onResult(String status, List list) {
		Message message = Message.obtain(activity.handler);
		// 更新listview
		if ((list == null) || (list.size() == 0)) {
			if (status == null)
				message.what = 3;
			else {
				message.what = 2;
			}
		} else {
			message.what = 1;
			message.obj = list;
		}
		message.sendToTarget();
	}
}

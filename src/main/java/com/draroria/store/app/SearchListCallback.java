/*
 * Maps a search result to a handler message. A non-empty list becomes code 1 with the list
 * attached. For an empty or null list, a null status gives 3, status "1" gives 4, and any other
 * status gives 2.
 */
package com.draroria.store.app;

import android.os.Message;

import com.draroria.store.service.search.SearchListener;

import java.util.List;

/**
 * 搜索的回调类
 * 
 * 
 */
final class SearchListCallback implements SearchListener {

	final SearchActivity activity;

	SearchListCallback(SearchActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onResult(String status, List list) {
		Message message = Message.obtain(activity.handler);
		if ((list == null) || (list.size() == 0)) {
			if (status == null)
				message.what = 3;
			else if (status.equals("1")) {
				message.what = 4;
			} else {
				message.what = 2;
			}
		} else {
			message.what = 1;
			message.obj = list;
		}
		message.sendToTarget();
	}
}

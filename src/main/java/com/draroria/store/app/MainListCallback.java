/*
 * Converts a list result into a message for the recommend fragment's loader. A non-empty list is
 * sent as code 1 with the list attached. An empty or null list becomes code 3 when status is null
 * and code 2 otherwise.
 */
package com.draroria.store.app;

import android.os.Message;

import com.draroria.store.service.list.ListCallback;

import java.util.List;

final class MainListCallback implements ListCallback {
	final RecommendFragment owner;

	MainListCallback(RecommendFragment recommend) {
		owner = recommend;
	}

	@Override
	public final void onList(String status, List list) {
		Message message = Message.obtain(owner.loader);
		if ((list == null) || (list.size() == 0)) {
			if (status == null) {
				message.what = 3;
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

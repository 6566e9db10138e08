/*
 * Turns a detail result into a message for the activity's loader. A null item becomes code 2, and
 * any other item becomes code 1 with the item attached. sendToTarget delivers the message on the
 * loader's thread.
 */
package com.draroria.store.app;

import android.os.Message;

import com.draroria.store.bean.AppItem;
import com.draroria.store.service.detail.DetailCallback;

/**
 * 加载详细页信息
 * 
 * 
 */
final class AppDetailLoadCallback implements DetailCallback {
	final AppDetailActivity activity;

	AppDetailLoadCallback(AppDetailActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onDetail(AppItem appItem) {
		Message message = Message.obtain(activity.loader);
		if (appItem == null) {
			message.what = 2;
		} else {
			message.what = 1;
			message.obj = appItem;
		}
		message.sendToTarget();
	}
}

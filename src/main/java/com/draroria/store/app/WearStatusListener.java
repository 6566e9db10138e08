/*
 * Turns an update check result into a message for the update handler. A null status is a time-out
 * (101), a status ending in "1" means no update (105), and one ending in "0" means an update (104)
 * that carries the level and url. A status ending in neither digit sends nothing.
 */
package com.draroria.store.app;

import android.os.Message;

import com.draroria.store.service.update.UpdateCallback;

final class WearStatusListener implements UpdateCallback {
	final WearStoreMainActivity activity;

	WearStatusListener(WearStoreMainActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onUpdate(String status, String level, String url) {
		if (status == null) {
			activity.updateHandler.sendEmptyMessage(101); // 说明超时异常
		} else {
			if (status.endsWith("1")) {// 无更新
				Message message = Message.obtain(activity.updateHandler);
				message.what = 105;
				message.sendToTarget();
			}
			if (status.endsWith("0")) { // 有更新
				Message message = Message.obtain(activity.updateHandler);
				message.what = 104;
				try {
					// If level is not a number, arg1 keeps the zero of a freshly obtained message,
					// so the update is treated as level 0.
					message.arg1 = Integer.valueOf(level);
				} catch (NumberFormatException exception) {
					exception.printStackTrace();
				}
				message.obj = url; // 把路径保存
				message.sendToTarget();
			}
		}
	}
}

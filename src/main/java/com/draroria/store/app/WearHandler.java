/*
 * Handles update check messages for the main activity. Code 1 shows a loading dialog and asks the
 * update requester to check for this device. Code 104 offers an update, 105 means there is none,
 * and 101 shows the time-out toast. Codes 101, 104 and 105 dismiss the dialog that code 1 created.
 */
package com.draroria.store.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draroria.store.bean.DeviceInfo;
import com.draroria.store.util.LoadingViews;

final class WearHandler extends Handler {

	final WearStoreMainActivity activity;

	WearHandler(WearStoreMainActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			activity.loadingDialog = LoadingViews.createProgressDialog(activity);
			activity.loadingDialog.show();
			activity.updateRequester.checkUpdate(new DeviceInfo(activity.getBaseContext()), activity.updateCallback);// 应用更新信息
			break;
		case 104:// 有更新
			activity.loadingDialog.dismiss();
			int level = msg.arg1;// 是否强制更新
			String url = (String) msg.obj; // 地址
			Bundle datas = new Bundle();
			datas.putInt("level", level);
			datas.putString("url", url);
			// Level 0 opens dialog 2 and level 1 opens dialog 3; any other level shows no dialog.
			if (level == 0) {
				activity.showDialog(2, datas);// 弹出更新对话框,让用户选择更新还是取消
			} else if (level == 1) {
				activity.showDialog(3, datas);
			}
			break;
		case 105:// 无更新
			activity.loadingDialog.dismiss();
			break;
		case 101:
			activity.loadingDialog.dismiss();
			Toast.makeText(activity.getBaseContext(), activity.getString(R.string.net_time_out), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}

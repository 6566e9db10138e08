/*
 * On a positive dialog answer, opens the update address stored in the clicked view's Bundle tag
 * with a view intent. It then finishes the activity when the level is 1.
 */
package com.draroria.store.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.draroria.store.util.DialogResultCallback;

/**
 * 更新对话框按钮的回调
 * 
 * 
 */
final class WearLinkClickListener implements DialogResultCallback {
	final WearStoreMainActivity activity;

	WearLinkClickListener(WearStoreMainActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onButtonClicked(View view, boolean dialogresult) {
		if (dialogresult) {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			String url = "";
			int level = 0;
			try {
				Bundle bundle = (Bundle) view.getTag();
				if (bundle != null) {
					url = bundle.getString("url");// url表示地址
					level = bundle.getInt("level");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setData(Uri.parse("http://" + url));
			try {
				activity.startActivity(intent);
				if (level == 1) {
					activity.finish();
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}

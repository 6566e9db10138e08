/*
 * Opens the current app's download location with a view intent, or shows a short toast when the
 * item has no file path.
 */
package com.draroria.store.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class AppDetailLinkClickListener implements View.OnClickListener {
	final AppDetailHandler handler;

	AppDetailLinkClickListener(AppDetailHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View v) {
		// Read on each click from the item stored by the detail handler, so it reflects the most
		// recently loaded app.
		String downloadLink = handler.activity.appItem.getFilePath();// 取得下载地址
		if (downloadLink != null) {
			Uri downloadUri = Uri.parse(downloadLink);
			Intent it = new Intent(Intent.ACTION_VIEW, downloadUri);
			handler.activity.startActivity(it);
		} else {
			Toast.makeText(handler.activity.getApplicationContext(), "Don't Download!", Toast.LENGTH_SHORT).show();
		}
	}
}

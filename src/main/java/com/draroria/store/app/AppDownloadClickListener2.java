/*
 * Opens the file path of the search result at a fixed list position with a view intent when its
 * download control is clicked.
 */
package com.draroria.store.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draroria.store.bean.AppItem;

final class AppDownloadClickListener2 implements View.OnClickListener {

	final SearchAppAdapter adapter;
	private final int position;

	AppDownloadClickListener2(SearchAppAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		// The item is looked up when the click happens, not when the listener was created.
		Uri uri = Uri.parse(((AppItem) adapter.activity.items.get(position)).getFilePath());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		adapter.activity.startActivity(it);
	}
}

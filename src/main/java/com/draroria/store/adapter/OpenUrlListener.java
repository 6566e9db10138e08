package com.draroria.store.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draroria.store.bean.AppItem;

/**
 * Looks the item up at click time, so after setItems the position indexes the new list.
 */
final class OpenUrlListener implements View.OnClickListener {
	private final int position;
	

	OpenUrlListener(AppGridAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
		
	}
	
	final AppGridAdapter adapter;
	@Override
	public final void onClick(View v) {
		// Opens the item's download link as a URI with the system's default viewer.
		Uri uri = Uri.parse(((AppItem) adapter.items.get(position)).getFilePath());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);

	}

}

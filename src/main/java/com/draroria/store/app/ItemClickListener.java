/*
 * Opens AppDetailActivity for the tapped row, passing the item's sort index as the string extra
 * "ID", which is the same extra the detail screen is started with in the tests.
 */
package com.draroria.store.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draroria.store.bean.AppItem;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final AppListActivity activity;

	ItemClickListener(AppListActivity _activity) {
		activity = _activity;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		Intent appDetail = new Intent(activity, AppDetailActivity.class);
		// The item is read through the adapter by position, and the int sort index becomes text,
		// e.g. 107 becomes "107".
		appDetail.putExtra("ID", String.valueOf(((AppItem) activity.adapter.getItem(position)).getSortIndex()));
		activity.startActivity(appDetail);
	}
}

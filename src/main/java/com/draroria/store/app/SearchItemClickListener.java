/*
 * Opens the detail screen for a tapped search result, passing its sort index as a string extra
 * under the key "ID".
 */
package com.draroria.store.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draroria.store.bean.AppItem;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity _activity) {
		activity = _activity;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The item comes from the adapter, which reads the activity's shared result list at the
		// tapped position.
		String appId = String.valueOf(((AppItem) activity.adapter.getItem(position)).getSortIndex());
		bundle.putString("ID", appId);
		Intent appDetail = new Intent(activity, AppDetailActivity.class);
		appDetail.putExtras(bundle);
		activity.startActivity(appDetail);
	}
}

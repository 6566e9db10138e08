/*
 * Opens the detail screen for a tapped grid item, passing the item's sort index as a string extra
 * under the key "ID".
 */
package com.draroria.store.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draroria.store.bean.AppItem;

final class MainItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendFragment owner;

	MainItemClickListener(RecommendFragment recommend) {
		owner = recommend;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The item is read from the grid adapter, so the position must fall within its current
		// items. For example, a sort index of 42 is passed as "42".
		String appId = String.valueOf(((AppItem) owner.gridAdapter.getItem(position)).getSortIndex());
		bundle.putString("ID", appId);
		Intent appDetail = new Intent(owner.getActivity(), AppDetailActivity.class);
		appDetail.putExtras(bundle);
		owner.startActivity(appDetail);
	}
}

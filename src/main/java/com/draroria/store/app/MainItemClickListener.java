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

	public final void onItemClick(AdapterView<?> adapterview, View view, int postion, long id) {
		Bundle bundle = new Bundle();
		String id_category = String.valueOf(((AppItem) owner.gridAdapter.getItem(postion)).getSortIndex());
		bundle.putString("ID", id_category);
		Intent appDetail = new Intent(owner.getActivity(), AppDetailActivity.class);
		appDetail.putExtras(bundle);
		owner.startActivity(appDetail);
	}
}

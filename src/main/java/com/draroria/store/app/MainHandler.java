/*
 * Handles the recommend fragment's load messages: 0 requests the list, 1 passes the returned list
 * to the grid adapter, 2 shows a toast that no more data exists, and 3 shows a reload view.
 */
package com.draroria.store.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draroria.store.util.LoadingViews;

import java.util.List;

final class MainHandler extends Handler {
	final RecommendFragment owner;

	MainHandler(RecommendFragment recommend) {
		owner = recommend;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.catalogService.requestList("0", owner.loadCallback);// 获取appList
			break;
		case 1:
			owner.items = (List) msg.obj;
			owner.gridAdapter.setItems(owner.items);
			break;
		case 2:
			Toast.makeText(owner.getActivity(), "No More Data!", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			View loadReloadView = LoadingViews.createReloadView(owner.getActivity(), owner.retryListener);
			// 平铺容器
			((ViewGroup) owner.gridView.getParent()).addView(loadReloadView);
			owner.gridView.setEmptyView(loadReloadView);
		}
	}
}

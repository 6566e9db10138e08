/*
 * Runs search paging on the handler's thread. Code 0 shows the progress bar and starts a search
 * with the activity's current value, last id and query. Code 1 appends results and refreshes the
 * adapter, 2 reports no more data, 3 shows a reload view and 4 shows a no-results picture. Every
 * result code hides the loading state and the progress bar.
 */
package com.draroria.store.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draroria.store.util.LoadingViews;

import java.util.List;

final class SearchHandler extends Handler {

	final SearchActivity activity;

	SearchHandler(SearchActivity _activity) {
		this.activity = _activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 搜索的方法
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.searchService.search(activity.value, activity.lastId, activity.query, activity.callback);
			break;
		case 1: // 搜索成功回调
			activity.hideLoading();
			// Results are added to the existing list rather than replacing it, so each page grows
			// the shown list.
			activity.items.addAll((List) msg.obj);
			activity.progressBar.setVisibility(View.GONE);
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:// 无更多
			activity.hideLoading();
			activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(activity, "No More Data!", Toast.LENGTH_SHORT).show();
			activity.onNoMore();
			break;
		case 3: // 没有数据
			activity.hideLoading();
			activity.progressBar.setVisibility(View.GONE);
			View emptyView = LoadingViews.createReloadView(activity, activity.retryListener);
			// 平铺容器
			((ViewGroup) activity.list.getParent()).addView(emptyView);
			activity.list.setEmptyView(emptyView);
			break;
		case 4:// 无搜索结果
			activity.hideLoading();
			activity.progressBar.setVisibility(View.GONE);
			emptyView = LoadingViews.createBackgroundView(activity, R.drawable.no_app);
			// 平铺容器
			((ViewGroup) activity.list.getParent()).addView(emptyView);
			activity.list.setEmptyView(emptyView);
		default:
			break;
		}
	}
}

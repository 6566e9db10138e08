/*
 * On binding, takes the search service from the module provider binder unless the activity already
 * holds one. It then sends code 0 so the handler starts the first search.
 */
package com.draroria.store.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draroria.store.service.ModuleProvider;

/**
 * 连接搜索服务的listener类
 * 
 * 
 */
final class SearchServiceConnection implements ServiceConnection {

	final SearchActivity activity;

	SearchServiceConnection(SearchActivity _activity) {
		activity = _activity;
	}

	public final void onServiceConnected(ComponentName componentName, IBinder binder) {
		ModuleProvider provider = (ModuleProvider) binder;
		if (activity.searchService == null) {
			activity.searchService = provider.getSearchService();// 获取ServiceBinder
		}
		activity.handler.sendEmptyMessage(0);
	}

	/**
	 * The service reference is left in place on disconnect.
	 */
	public final void onServiceDisconnected(ComponentName componentName) {

	}
}

/*
 * On binding, takes the search service from the module provider binder and then sends code 0 to
 * the list activity's handler to begin loading.
 */
package com.draroria.store.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draroria.store.service.ModuleProvider;

/**
 * 连接到后台服务listener类
 * 
 * 
 */
final class AppListServiceConnection implements ServiceConnection {

	final AppListActivity activity;

	AppListServiceConnection(AppListActivity _activity) {
		activity = _activity;
	}

	public final void onServiceConnected(ComponentName componentName, IBinder binder) {
		ModuleProvider provider = (ModuleProvider) binder;
		// A service that is already set is kept on reconnect. The reference is also left in place
		// on disconnect, because onServiceDisconnected is empty.
		if (activity.searchService == null) {
			activity.searchService = provider.getSearchService();// 获取ServiceBinder
		}
		activity.handler.sendEmptyMessage(0);
	}

	public final void onServiceDisconnected(ComponentName componentName) {

	}
}

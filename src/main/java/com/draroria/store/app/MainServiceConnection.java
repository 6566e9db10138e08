/*
 * On binding, stores the list requester from the module provider binder in the fragment unless one
 * is already set. It then sends code 0 to the fragment's loader to request the list.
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
final class MainServiceConnection implements ServiceConnection {
	final RecommendFragment owner;

	MainServiceConnection(RecommendFragment recommend) {
		owner = recommend;
	}

	public final void onServiceConnected(ComponentName componentName, IBinder binder) {
		ModuleProvider provider = (ModuleProvider) binder;
		if (owner.catalogService == null) {
			owner.catalogService = provider.getListRequester();// 获取ServiceBinder
		}
		owner.loader.sendEmptyMessage(0);
	}

	/**
	 * Nothing is cleared on disconnect, so the old requester stays in place.
	 */
	public final void onServiceDisconnected(ComponentName componentName) {

	}
}

/*
 * On binding, takes the update requester from the module provider binder unless one is already
 * held. It then sends code 1 so the update handler starts the update check.
 */
package com.draroria.store.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draroria.store.service.ModuleProvider;

/**
 * 连接后台更新服务的listener类
 * 
 * 
 */
final class WearServiceConnection implements ServiceConnection {

	final WearStoreMainActivity activity;

	WearServiceConnection(WearStoreMainActivity wecar) {
		activity = wecar;
	}

	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		ModuleProvider provider = (ModuleProvider) ibinder;
		if (activity.updateRequester == null) {
			activity.updateRequester = provider.getUpdateRequester();
		}
		activity.updateHandler.sendEmptyMessage(1);

	}

	/**
	 * Nothing is reset on disconnect, so the requester reference stays.
	 */
	public final void onServiceDisconnected(ComponentName componentname) {
	}
}

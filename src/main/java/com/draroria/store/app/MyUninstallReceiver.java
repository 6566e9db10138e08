/*
 * Broadcast receiver that compares the incoming intent's action with ACTION_PACKAGE_REMOVED; it
 * changes no state and starts nothing.
 */
package com.draroria.store.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyUninstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED);
		
	}

}

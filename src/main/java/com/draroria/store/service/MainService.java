/*
 * A bound service whose binder gives clients the store's request modules.
 */
package com.draroria.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainService extends Service {
	
	private IBinder binder = null;

	@Override
	public IBinder onBind(Intent intent) {
		// The binder is created once, on the first bind, so every client shares the same one.
		if (binder == null) {
			binder = new ServiceBinder(this);
		}
		return binder;
	}
}

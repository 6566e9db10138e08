/*
 * Launches an ACTION_DELETE intent with a "package:" URI built from the name given at
 * construction, started through WearAdapter's manager field. Because the name is fixed when the
 * listener is made, each row needs its own instance.
 */
package com.draroria.store.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WearDeleteClickListener implements View.OnClickListener {
	final WearAdapter adapter;
	private final String packageName;

	WearDeleteClickListener(WearAdapter wearAdapter, String packageName) {
		adapter = wearAdapter;
		this.packageName = packageName;
	}

	// Asks the system to uninstall the row's package.
	public final void onClick(View v) {
		adapter.manager.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
	}
}

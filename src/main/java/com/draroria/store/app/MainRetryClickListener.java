/*
 * Restarts the recommend list load by sending code 0 to the fragment's loader on click.
 */
package com.draroria.store.app;

import android.view.View;

final class MainRetryClickListener implements View.OnClickListener {

	final RecommendFragment owner;

	MainRetryClickListener(RecommendFragment recommend) {
		owner = recommend;
	}

	public final void onClick(View v) {
		owner.loader.sendEmptyMessage(0);
	}
}

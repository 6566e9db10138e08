package com.draroria.store.app;

final class WearPageChangeListener implements android.support.v4.view.bj {

	final WearStoreMainActivity activity;

	WearPageChangeListener(WearStoreMainActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void a(int index) {
		activity.actionBar.setSelectedNavigationItem(index);
	}
}

/*
 * Keeps the action bar's selected navigation item matched to the page the pager has just selected.
 */
package com.draroria.store.app;

final class WearPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

	final WearStoreMainActivity activity;

	WearPageChangeListener(WearStoreMainActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onPageSelected(int index) {
		activity.actionBar.setSelectedNavigationItem(index);
	}
}

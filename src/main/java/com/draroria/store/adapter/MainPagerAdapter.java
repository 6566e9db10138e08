package com.draroria.store.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draroria.store.app.PopularFragment;
import com.draroria.store.app.RecommendFragment;

/**
 * Page order is fixed here: 0 is RecommendFragment, 1 and 2 are PopularFragments, for Popular and
 * Recent.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	// Creates the fragment for the given page; pages 1 and 2 get their listing type as "Value"
	@Override
	public final Fragment getItem(int position) {
		// Any position other than 0, 1 or 2 leaves this null, so only those three may be
		// requested.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new RecommendFragment();
			break;
		case 1:
			fragment = new PopularFragment();
			Bundle bundle = new Bundle();
			// Stored as a short, so a reader must use getShort; getInt on this key yields the
			// default instead.
			bundle.putShort("Value", (short) 75);
			fragment.setArguments(bundle);
			break;
		case 2:
			fragment = new PopularFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putShort("Value", (short) 76);
			fragment.setArguments(bundle2);
			break;
		}
		return fragment;
	}

	@Override
	public final int getCount() {
		return 3;
	}

}

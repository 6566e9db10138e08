/*
 * Lists wearable apps from HttpUtil.getWearApps and fetches them again on every onResume. When the
 * result is null or empty, a background view is added to the list's parent and set as the list's
 * empty view. Otherwise a new WearAdapter, given this activity, fills the list.
 */
package com.draroria.store.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draroria.store.util.HttpUtil;
import com.draroria.store.util.LoadingViews;

import java.util.List;
import java.util.Map;

public class WearManager extends Activity {
	private LinearLayout titleBack;
	private ListView list;
	List<Map> apps;
	private WearAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wear_manager_main);
		titleBack = (LinearLayout) findViewById(R.id.app_list_main_title_back);
		titleBack.setOnClickListener(new WearCloseClickListener(this));
		list = (ListView) findViewById(R.id.wear_manager_list);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {

		apps = HttpUtil.getWearApps(this);

		if (apps == null || apps.size() == 0) {
			// The current empty view is removed from the parent before the new one is added, so
			// repeated empty resumes leave only one background view.
			View view = LoadingViews.createBackgroundView(this,
					R.drawable.opps);
			((ViewGroup) list.getParent()).removeView(list.getEmptyView());
			((ViewGroup) list.getParent()).addView(view);
			list.setEmptyView(view);
		} else {
			// A new adapter is built on each resume that finds apps.
			adapter = new WearAdapter(this, this);
			list.setAdapter(adapter);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}

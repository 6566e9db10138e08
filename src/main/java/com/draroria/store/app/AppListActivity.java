/*
 * Paged app list that shows either a category listing or, when the "VALUE" extra is 43, search
 * results for the "SEARCH" extra. onCreate binds MainService, reads the installed package names
 * and adds a "load more" footer that cannot be selected. onScroll tracks the last visible
 * position. When scrolling stops with the footer in view, onScrollStateChanged stores the last
 * item's sort index in lastId, sets loading and sends message 0 to AppListHandler. The items,
 * lastId and the flags are package-private state for the helpers built with this activity.
 */
package com.draroria.store.app;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draroria.store.bean.AppItem;
import com.draroria.store.service.MainService;
import com.draroria.store.service.search.SearchListener;
import com.draroria.store.service.search.SearchService;
import com.draroria.store.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends Activity implements
		AbsListView.OnScrollListener {
	ProgressBar progressBar;
	ListView list;
	AppListAdapter2 adapter;
	SearchService searchService;
	AppListHandler handler;
	/**
	 * Starts at "0". Each further page replaces it with the sort index of the last loaded item.
	 */
	String lastId = "0";
	String searchQuery = null;
	List items = new ArrayList();
	boolean noMoreData = false;
	boolean loading = false;
	private LinearLayout titleBg;
	private LinearLayout titleBack;
	private TextView titleName;
	private ImageView titleLogo;
	short value;
	private View footer;
	private TextView loadMoreText;
	private int lastVisibleIndex;
	List installedPackages;
	ServiceConnection connection = new AppListServiceConnection(this);
	SearchListener callback = new AppListCallback(this);
	View.OnClickListener retryListener = new AppListRetryClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_list_main);
		titleBg = (LinearLayout) findViewById(R.id.app_list_main_title_bg);
		titleBack = (LinearLayout) findViewById(R.id.app_list_main_title_back);
		titleLogo = (ImageView) findViewById(R.id.app_list_main_title_logo);
		titleName = (TextView) findViewById(R.id.app_list_main_title_name);
		titleBg.setVisibility(View.VISIBLE);

		Bundle b = getIntent().getExtras();

		String title = b.getString("TITLE");
		String search = b.getString("SEARCH");
		// Bundle.getShort returns 0 when "VALUE" is absent, which leads to the titled, non-search
		// branch.
		value = b.getShort("VALUE");

		// 43 marks a search listing
		if (value == 43) {
			titleName.setText("SEARCH");
			searchQuery = search;
		} else {
			titleName.setText(title);
		}
		titleBack.setOnClickListener(new TitleBackListener(this));

		handler = new AppListHandler(this);
		bindService(new Intent(this, MainService.class), connection,
				BIND_AUTO_CREATE);

		installedPackages = HttpUtil.getInstalledPackageNames(this);

		footer = LayoutInflater.from(this).inflate(R.layout.footer_more, null);
		loadMoreText = (TextView) footer.findViewById(R.id.tv_load_more);
		progressBar = (ProgressBar) footer.findViewById(R.id.pb_load_progress);
		list = (ListView) findViewById(R.id.app_list_main_list);
		// Passing false for isSelectable keeps the footer from being clicked as a list item.
		list.addFooterView(footer, null, false);
		adapter = new AppListAdapter2(this, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener(this));
		list.setOnScrollListener(this);
		list.setOnTouchListener(new ListTouchListener(this));

	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position of the last row on screen, counting the footer. For example, first visible 15
		// with 6 rows visible gives 20.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	// Loads the next page once the footer is reached and scrolling stops
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 20 data rows the footer sits at position 20, so a lastVisibleIndex of 20 equals
		// getCount() and a load starts. An empty list shows only the footer at position 0, which
		// the > 0 test turns away.
		if (lastVisibleIndex == adapter.getCount() && lastVisibleIndex > 0
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!noMoreData && !loading) {
				noMoreData = false;
				// Set before the request, so further idle scrolls at the footer send nothing until
				// loading is cleared.
				loading = true;
				// lastVisibleIndex - 1 is the last data row, for example 19 when the footer is at
				// 20. Its sort index becomes lastId for the next request.
				lastId = String
						.valueOf(((AppItem) adapter.getItem(lastVisibleIndex - 1))
								.getSortIndex());
				handler.sendEmptyMessage(0);
			}
		}

	}

}

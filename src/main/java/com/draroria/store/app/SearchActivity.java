/*
 * Search results screen fed by ACTION_SEARCH intents, using the same list layout and footer paging
 * as the category list. onCreate takes the query from the SearchManager.QUERY extra, binds
 * MainService and adds a footer that cannot be selected. When scrolling stops with the footer
 * visible and neither loading nor noMoreData is set, the last item's sort index becomes lastId and
 * message 0 goes to SearchHandler. hideLoading and onNoMore are the hooks that reopen or end
 * paging.
 */
package com.draroria.store.app;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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

public class SearchActivity extends Activity implements
		AbsListView.OnScrollListener{
	ProgressBar progressBar;
	ListView list;
	SearchService searchService;
	SearchAppAdapter adapter;
	SearchHandler handler;
	/**
	 * Starts at "0". Each further page replaces it with the sort index of the last loaded item.
	 */
	String lastId = "0";
	String query = null;
	List items = new ArrayList();
	boolean noMoreData = false;
	boolean loading = false;
	private LinearLayout titleBg;
	private LinearLayout titleBack;
	private TextView titleName;
	private View footer;
	// 43 marks a search listing
	short value=43;
	private int lastVisibleIndex;
	List installedPackages;
	ServiceConnection connection = new SearchServiceConnection(this);
	SearchListener callback = new SearchListCallback(this);
	View.OnClickListener retryListener = new SearchRetryClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_list_main);

		
		titleBg = (LinearLayout) findViewById(R.id.app_list_main_title_bg);
		titleBg.setVisibility(View.VISIBLE);
		titleBack = (LinearLayout) findViewById(R.id.app_list_main_title_back);
		titleName = (TextView) findViewById(R.id.app_list_main_title_name);
		titleName.setText("SEARCH");
		Intent i = getIntent();

		if (i != null) {
			String action = i.getAction();
			if (Intent.ACTION_SEARCH.equals(action)) {
				// query stays null when the intent carries any other action.
				query = i.getStringExtra(SearchManager.QUERY);

			}
			// The back listener is attached only when a launching intent is present.
			titleBack.setOnClickListener(new SearchCloseClickListener(this));
		}
		handler = new SearchHandler(this);
		bindService(new Intent(this, MainService.class), connection,
				BIND_AUTO_CREATE);

		// A snapshot of installed packages, taken once each time the activity is created.
		installedPackages = HttpUtil.getInstalledPackageNames(this);

		footer = LayoutInflater.from(this).inflate(R.layout.footer_more, null);
		progressBar = (ProgressBar) footer.findViewById(R.id.pb_load_progress);
		list = (ListView) findViewById(R.id.app_list_main_list);
		// Passing false for isSelectable keeps the footer out of item clicks.
		list.addFooterView(footer, null, false);
		adapter = new SearchAppAdapter(this, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new SearchItemClickListener(this));
		list.setOnScrollListener(this);
		list.setOnTouchListener(new SearchTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}

	// Lets SearchTouchListener pass touches again once a page has come in.
	void hideLoading() {
		loading = false;
	}

	// Stops onScrollStateChanged from asking for a further page.
	void onNoMore() {
		noMoreData = true;
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 10 with 8 rows visible gives 17.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	// Loads the next page once the footer is reached and scrolling stops
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This holds only when the footer is the last visible row; with 17 results the footer is
		// at position 17. The lastVisibleIndex > 0 test rules out an empty list, where the footer
		// alone sits at position 0.
		if (lastVisibleIndex == adapter.getCount() && lastVisibleIndex > 0
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!noMoreData && !loading) {
				noMoreData=false;
				// This blocks another request until hideLoading runs.
				loading=true;
				// lastVisibleIndex - 1 is the last result row above the footer, and its sort index
				// sets where the next page begins.
				lastId = String
						.valueOf(((AppItem) adapter.getItem(lastVisibleIndex - 1))
								.getSortIndex());				
				handler.sendEmptyMessage(0);
			}
		}

	}
	

}

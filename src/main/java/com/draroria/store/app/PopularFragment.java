/*
 * Shows a paged list of apps for one category, fetched through a lookup service obtained by
 * binding MainService. The first page is requested by a delayed message 4 when the fragment
 * becomes visible with an empty list, and later pages by message 0 when scrolling stops with the
 * footer in view. PopularLoadCallback turns each lookup result into a handler message that appends
 * items or shows a reload view. lastId, loading and noMoreData are the state shared with the
 * handler, the callback and the listeners.
 */
package com.draroria.store.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.draroria.store.bean.AppItem;
import com.draroria.store.service.MainService;
import com.draroria.store.service.lookup.LookupListener;
import com.draroria.store.service.lookup.LookupService;
import com.draroria.store.util.HttpUtil;
import com.draroria.store.util.LoadingViews;

import java.util.ArrayList;
import java.util.List;

public final class PopularFragment extends Fragment
  implements AbsListView.OnScrollListener
{
  AppListAdapter adapter;
  private View footerView;
  ProgressDialog progressDialog;
  boolean noMoreData;
  List items;
  short category;
  ServiceConnection serviceConnection;
  LookupService appService;
  ProgressBar loadingBar;
  ListView listView;
  private int lastVisibleItem;
  PopularHandler handler;
  List installedPackages;
  private int visibleCount;
  /**
   * Paging cursor. PopularLoadCallback treats "0" as the first page; after each scroll-triggered
   * load starts, it holds the sort index of the last loaded item.
   */
  String lastId;
  /**
   * True from the start of a scroll-triggered load until the handler receives its result. While it
   * is set, touches on the list are consumed and no further page load is started.
   */
  boolean loading;
  LookupListener loadCallback;
  View.OnClickListener retryListener;

  public PopularFragment()
  {
    this.lastId = "0";
    this.items = new ArrayList();

    this.noMoreData = false;
    this.loading = false;
    this.serviceConnection = new PopularServiceConnection(this);

    this.loadCallback = new PopularLoadCallback(this);

    this.retryListener = new PopularRetryListener(this);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
  {
    Log.i("PopularFragment", "onCreateView()");
    View view = inflater.inflate(R.layout.app_list_main, group, false);
    this.footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_more, null);
    this.loadingBar = (ProgressBar) this.footerView.findViewById(R.id.pb_load_progress);
    this.listView = (ListView) view.findViewById(R.id.app_list_main_list);
    // The footer holds the loading bar and is not selectable. As the last list child it sits at
    // position items.size(), which the scroll check compares against.
    this.listView.addFooterView(this.footerView, null, false);
    this.adapter = new AppListAdapter(this, getActivity());
    this.listView.setAdapter(this.adapter);
    // visibleCount comes from the last onScroll. If there are fewer items than visible rows, the
    // list already ends on screen, so the bar is hidden. Before any scroll, visibleCount is 0.
    if (this.items.size() < this.visibleCount)
    {
      this.loadingBar.setVisibility(View.GONE);
    }
    this.listView.setOnItemClickListener(new PopularItemClickListener(this));
    this.listView.setOnScrollListener(this);
    this.listView.setOnTouchListener(new PopularTouchListener(this));
    return view;
  }

  @Override
  public final void onCreate(Bundle bundle) {
    Log.i("PopularFragment", "onCreate()");
    super.onCreate(bundle);
    this.handler = new PopularHandler(this);
    Intent intent = new Intent(getActivity(), MainService.class);
    // Paired with unbindService in onDestroy; the lookup service arrives later through
    // PopularServiceConnection.
    getActivity().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      this.category = arguments.getShort("Value");
    }
    this.installedPackages = HttpUtil.getInstalledPackageNames(getActivity());
  }

  @Override
  public final void setUserVisibleHint(boolean visible)
  {
    super.setUserVisibleHint(visible);
    // A load starts only when the page is shown with no items. Message 4 is posted with a 2000 ms
    // delay, and handler case 4 then calls appService, so PopularServiceConnection must have set
    // it by then.
    if (visible && this.items.size() == 0)
    {
      this.progressDialog = LoadingViews.createProgressDialog(getActivity());
      this.progressDialog.show();
      Message message = this.handler.obtainMessage(4);
      this.handler.sendMessageDelayed(message, 2000L);
    }
  }

  @Override
  public final void onActivityCreated(Bundle bundle) {
    Log.i("PopularFragment", "onActivityCreated()");
    super.onActivityCreated(bundle);
  }

  @Override
  public final void onDestroy()
  {
    getActivity().unbindService(this.serviceConnection);
    super.onDestroy();
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.visibleCount = visibleItemCount;
    // Index of the last visible child, footer included: with firstVisibleItem 15 and 6 visible
    // rows it is 20.
    this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Load the next page once the footer is reached and scrolling has stopped
    if (this.lastVisibleItem == this.adapter.getCount() && scrollState == SCROLL_STATE_IDLE && !this.noMoreData && !this.loading)
    {
      this.noMoreData = false;
      this.loading = true;
      // With 20 items the footer is child 20, so lastVisibleItem is 20 and the cursor becomes the
      // sort index of item 19, the last loaded entry.
      this.lastId = String.valueOf(((AppItem) this.adapter.getItem(this.lastVisibleItem - 1)).getSortIndex());
      this.handler.sendEmptyMessage(0);
    }
  }
}

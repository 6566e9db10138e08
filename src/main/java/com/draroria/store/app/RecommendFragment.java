/*
 * Displays a grid through AppGridAdapter and opens tapped items through MainItemClickListener. The
 * connection, list callback and retry listener are built in the constructor, so they exist before
 * onCreate binds the service. catalogService and items are not assigned in this class.
 */
package com.draroria.store.app;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.draroria.store.adapter.AppGridAdapter;
import com.draroria.store.service.MainService;
import com.draroria.store.service.list.ListCallback;
import com.draroria.store.service.list.ListRequester;

import java.util.List;

/**
 * Shows items in a grid and keeps MainService bound from creation until unbindService in
 * onDestroy().
 */
public final class RecommendFragment extends Fragment
{
  GridView gridView;
  AppGridAdapter gridAdapter;
  List items;
  ListRequester catalogService;
  MainHandler loader;
  ServiceConnection serviceConnection;
  ListCallback loadCallback;
  View.OnClickListener retryListener;

  public RecommendFragment()
  {
    this.serviceConnection = new MainServiceConnection(this);

    this.loadCallback = new MainListCallback(this);

    this.retryListener = new MainRetryClickListener(this);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
  {
    Log.i("RecommendFragment", "onCreateView()");
    View view = inflater.inflate(R.layout.home_grid_main, group, false);
    this.gridView = (GridView) view.findViewById(R.id.home_grid);
    // The adapter receives items as it stands when the view is created; it is null here unless
    // something has set it first.
    this.gridAdapter = new AppGridAdapter(getActivity(), this.items);
    this.gridView.setAdapter(this.gridAdapter);
    this.gridView.setOnItemClickListener(new MainItemClickListener(this));
    return view;
  }

  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // The handler is created before binding, so it already exists when connection callbacks are
    // delivered.
    this.loader = new MainHandler(this);
    Intent intent = new Intent(getActivity(), MainService.class);
    // Paired with the unbindService call below.
    getActivity().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  public final void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
  }

  @Override
  public final void onDestroy()
  {
    getActivity().unbindService(this.serviceConnection);
    super.onDestroy();
  }
}

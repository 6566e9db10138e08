/*
 * Detail screen for one app, named by the "ID" extra of the launching intent. onCreate binds to
 * MainService through DetailServiceConnection and creates an AppDetailHandler, an
 * AppDetailLoadCallback and the close and retry listeners, each one given this activity. The views
 * and state are package-private fields, open to those same-package helpers. onDestroy unbinds the
 * connection that onCreate bound.
 */
package com.draroria.store.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draroria.store.adapter.ImageAdapter;
import com.draroria.store.bean.AppItem;
import com.draroria.store.service.MainService;
import com.draroria.store.service.detail.DetailCallback;
import com.draroria.store.service.detail.DetailRequester;
import com.draroria.store.view.ImageLayout;

public class AppDetailActivity extends Activity {
	DetailRequester detailRequester;
	String appId;
	AppItem appItem;
	LinearLayout layout;
	ProgressDialog progressDialog;

	private LinearLayout titleBack;
	TextView titleName;
	ImageView logo;
	TextView name;
	TextView downloadCount;
	TextView price;
	TextView category;
	TextView developer;
	TextView version;
	RatingBar rating;
	TextView size;
	TextView download;
	ImageLayout screenshots;
	WebView describe;
	ImageAdapter imageAdapter;
	AppDetailHandler loader;
	/**
	 * Built when the field is initialised, so the same instance goes to bindService and
	 * unbindService. Unbinding needs that identical object.
	 */
	ServiceConnection connection = new DetailServiceConnection(this);
	DetailCallback callback = new AppDetailLoadCallback(this);
	ImageView reload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_detail);
		loader = new AppDetailHandler(this);
		// BIND_AUTO_CREATE starts the service if it is not running, and the binding holds until
		// onDestroy.
		bindService(new Intent(this, MainService.class), connection,
				BIND_AUTO_CREATE);
		Bundle b = getIntent().getExtras();
		// bindService returns before the connection exists, and its callback runs later on the
		// main thread. So appId and the views found below are already set when the connection
		// arrives.
		appId = b.getString("ID");

		titleBack = (LinearLayout) findViewById(R.id.app_detail_title_back);
		titleBack.setOnClickListener(new AppDetailCloseClickListener(this));
		titleName = (TextView) findViewById(R.id.app_detail_title_name);

		logo = (ImageView) findViewById(R.id.app_detail_logo);
		name = (TextView) findViewById(R.id.app_detail_name);
		downloadCount = (TextView) findViewById(R.id.app_detail_dn);
		price = (TextView) findViewById(R.id.app_detail_price);
		category = (TextView) findViewById(R.id.app_detail_category);
		developer = (TextView) findViewById(R.id.app_detail_developer);
		version = (TextView) findViewById(R.id.app_detail_em);
		rating = (RatingBar) findViewById(R.id.app_detail_rb);
		size = (TextView) findViewById(R.id.app_detail_size);
		download = (TextView) findViewById(R.id.app_detail_download);
		screenshots = (ImageLayout) findViewById(R.id.app_detail_gy);
		describe = (WebView) findViewById(R.id.app_detail_describe);
		layout = (LinearLayout) findViewById(R.id.app_detail_lay);
		reload = (ImageView) findViewById(R.id.app_detail_reload);
		reload.setOnClickListener(new AppDetailRetryClickListener(this));

	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}

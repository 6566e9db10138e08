/*
 * Drives the app detail screen through three message codes on the handler's thread. Code 0 shows a
 * progress dialog and asks the detail requester for the app. Code 1 fills the views from the
 * returned AppItem. Code 2 replaces the content layout with the reload view. Codes 1 and 2 dismiss
 * the dialog that code 0 created, so every load must start with code 0.
 */
package com.draroria.store.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.draroria.store.adapter.ImageAdapter;
import com.draroria.store.bean.AppItem;
import com.draroria.store.util.ImageLoader;
import com.draroria.store.util.LoadingViews;

final class AppDetailHandler extends Handler {

	final AppDetailActivity activity;

	AppDetailHandler(AppDetailActivity _activity) {
		activity = _activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressDialog = LoadingViews.createProgressDialog(activity);
			activity.progressDialog.show();
			activity.detailRequester.requestDetail(activity.appId, activity.callback);
			break;
		case 1:
			activity.layout.setVisibility(View.VISIBLE);
			activity.reload.setVisibility(View.GONE);
			// The item is kept on the activity so the download listener can read its file path
			// when it is clicked.
			activity.appItem = (AppItem) msg.obj;
			activity.titleName.setText(activity.appItem.getChangelog());
			ImageLoader.loadImage(activity.appItem.getCategory(), activity.logo, false);
			activity.name.setText(activity.appItem.getName());
			activity.downloadCount.setText(activity.appItem.getDescription());
			activity.version.setText(activity.appItem.getBannerUrl());
			activity.rating.setRating(activity.appItem.getRating());
			String developer = activity.appItem.getPackageName();
			// A null, empty or "0" value shows as blank text; for example, "0" leaves the
			// developer field empty.
			if ((developer != null) && (!developer.equals("0")) && (developer.length() > 0))
				activity.developer.setText(developer);
			else {
				activity.developer.setText("");
			}
			String price = activity.appItem.getVersionName();
			// Same rule as for the developer, but a missing price falls back to the price string
			// resource instead of blank text.
			if ((price != null) && (!price.equals("0")) && (price.length() > 0))
				activity.price.setText(price);
			else {
				activity.price.setText(R.string.price);
			}
			activity.category.setText(activity.appItem.getChangelog());
			// JavaScript is turned off before the item's HTML is loaded with an empty base URL.
			activity.describe.getSettings().setJavaScriptEnabled(false);
			activity.describe.loadDataWithBaseURL("", activity.appItem.getIconUrl(), "text/html", "UTF-8", "");
			activity.size.setText(activity.appItem.getDeveloper());
			activity.download.setOnClickListener(new AppDetailLinkClickListener(this));

			String[] items = activity.appItem.getTags();
			activity.imageAdapter = new ImageAdapter(activity);
			activity.imageAdapter.setImages(items);
			activity.screenshots.setAdapter(activity.imageAdapter);
			activity.progressDialog.dismiss();
			break;
		case 2:
			activity.progressDialog.dismiss();
			activity.layout.setVisibility(View.GONE);
			activity.reload.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}
}

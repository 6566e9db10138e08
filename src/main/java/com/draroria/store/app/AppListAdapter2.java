/*
 * Binds AppListActivity's items list to rows of the app_list_item layout. Count and items are read
 * live from activity.items, so the activity must call notifyDataSetChanged after changing that
 * list, as AppListHandler does after each page. Each row's download label is chosen by checking
 * the item against activity.installedPackages. Rows are recycled through an AppItemViewHolder2
 * kept as the view's tag, and tapping a row's download layer opens the item's file path with a
 * view intent.
 */
package com.draroria.store.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draroria.store.bean.AppItem;
import com.draroria.store.util.ImageLoader;

final class AppListAdapter2 extends BaseAdapter {
	final AppListActivity activity;
	private LayoutInflater inflater;

	public AppListAdapter2(AppListActivity _activity, Context context) {
		activity = _activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows before it is created.
		return activity.items == null ? 0 : activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes whenever items before it move.
		return position;
	}

	public View getView(final int position, View _view, final ViewGroup parent) {
		AppItemViewHolder2 viewHolder;
		if (_view == null) {
			// Inflated without a parent; the holder then keeps every child lookup, so a recycled
			// row does not search its views again.
			_view = inflater.inflate(R.layout.app_list_item, null);
			viewHolder = new AppItemViewHolder2();
			viewHolder.logo = (ImageView) _view.findViewById(R.id.app_list_item_logo);
			viewHolder.name = (TextView) _view.findViewById(R.id.app_list_item_name);
			viewHolder.size = (TextView) _view.findViewById(R.id.app_list_item_size);
			viewHolder.rating = (RatingBar) _view.findViewById(R.id.app_list_item_bar);
			viewHolder.download = (TextView) _view.findViewById(R.id.app_list_item_download);
			viewHolder.downloadLayer = (ImageView) _view.findViewById(R.id.app_list_item_download_ly);
			viewHolder.linear = (LinearLayout) _view.findViewById(R.id.app_list_item_linear);
			_view.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder stored as its tag when it was first inflated.
			viewHolder = (AppItemViewHolder2) _view.getTag();
		}
		final AppItem item = (AppItem) activity.items.get(position);
		ImageLoader.loadImage(item.getCategory(), viewHolder.logo, false);
		viewHolder.name.setText(item.getName());
		viewHolder.size.setText(item.getDeveloper());
		viewHolder.rating.setRating(item.getRating());
		String price = item.getVersionName();
		String packageName = item.getDownloadUrl();
		// Label and layer are reset first because a recycled row may still show the installed
		// state of the item it held before.
		viewHolder.download.setText("");
		viewHolder.downloadLayer.setVisibility(View.VISIBLE);
		// The value from getDownloadUrl is the key looked up in installedPackages; when it is null
		// the label stays blank and the layer stays visible. Example: an installed package gives
		// the installed text and hides the layer, while a version name of "0.99" on a package not
		// installed leaves the label blank.
		if (packageName != null) {
			if (activity.installedPackages.contains(packageName)) {
				viewHolder.download.setText(R.string.installed);
				viewHolder.downloadLayer.setVisibility(View.GONE);
			} else if ((price == null) || price.equals("0") || (price.length() <= 0)) {
				// A price of null, empty or "0" shows the free text; any other keeps it blank.
				viewHolder.download.setText(R.string.price);
			}
		}
		// A new listener is set on every bind and captures this position's item, so a recycled row
		// opens the file path of the item it now shows.
		viewHolder.downloadLayer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getFilePath())));
			}
		});
		return _view;
	}
}

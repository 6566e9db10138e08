/*
 * Adapts the search activity's shared result list to list rows. getCount reads the list size and
 * treats a null list as empty. getView fills a reused row from the AppItem at that position and
 * picks the download label from the installed package set and the price value. Each bind attaches
 * a new download listener that opens the item's file path by position.
 */
package com.draroria.store.app;

import android.content.Context;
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

final class SearchAppAdapter extends BaseAdapter {
	final SearchActivity activity;
	private Context context;
	private LayoutInflater inflater;

	public SearchAppAdapter(SearchActivity _activity, Context context) {
		activity = _activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (activity.items == null)
			return 0;
		else {
			return activity.items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return (activity.items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View _view, final ViewGroup parent) {
		// Rows are recycled: a new row is inflated and its holder stored as the tag only when no
		// old view is passed in.
		AppItemViewHolder2 viewHolder = null;
		if (_view == null) {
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
			viewHolder = (AppItemViewHolder2) _view.getTag();
		}
		ImageLoader.loadImage(((AppItem) activity.items.get(position)).getCategory(), viewHolder.logo, false);
		viewHolder.name.setText(((AppItem) activity.items.get(position)).getName());
		viewHolder.size.setText(((AppItem) activity.items.get(position)).getDeveloper());
		viewHolder.rating.setRating(((AppItem) activity.items.get(position)).getRating());
		String price = ((AppItem) activity.items.get(position)).getVersionName();// 是否是收费应用
		String packageName = ((AppItem) activity.items.get(position)).getDownloadUrl();// 是否安装
		// The label and layer are reset first because a recycled row may still show the previous
		// item's state.
		viewHolder.download.setText("");
		viewHolder.downloadLayer.setVisibility(View.VISIBLE);
		// With no package value, the label stays blank and the layer stays visible.
		if (packageName != null) {
			// An installed package shows the installed label and hides the download layer, so the
			// layer takes no clicks.
			if (activity.installedPackages.contains(packageName)) {
				viewHolder.download.setText(R.string.installed);
				viewHolder.downloadLayer.setVisibility(View.GONE);
			} else {
				viewHolder.download.setText(R.string.price);
				viewHolder.downloadLayer.setVisibility(View.VISIBLE);
				// A price that is non-empty and not "0" blanks the label, while "0", empty or null
				// shows the price string. The layer stays visible in both cases.
				if ((price != null) && (!price.equals("0")) && (price.length() > 0)) {
					viewHolder.downloadLayer.setVisibility(View.VISIBLE);
					viewHolder.download.setText("");
				} else {
					viewHolder.download.setText(R.string.price);
					viewHolder.downloadLayer.setVisibility(View.VISIBLE);
				}
			}
		}
		viewHolder.downloadLayer.setOnClickListener(new AppDownloadClickListener2(this, position));
		return _view;
	}
}

/*
 * Binds a list of AppItem entries to grid cells inflated from home_grid_item, and marks each cell
 * as installed or free. The installed package names are read once in the constructor and checked
 * in getView. Each download icon gets an OpenUrlListener that holds this adapter and the row
 * position, so a click reads whatever item sits at that position at click time. setItems swaps the
 * list and asks the grid to redraw.
 */
package com.draroria.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draroria.store.app.R;
import com.draroria.store.bean.AppItem;
import com.draroria.store.util.HttpUtil;
import com.draroria.store.util.ImageLoader;

import java.util.List;

public final class AppGridAdapter extends BaseAdapter {
	/**
	 * Package-visible so OpenUrlListener can read the clicked item from it. It may be null, which
	 * getCount reports as zero rows.
	 */
	List items;
	private LayoutInflater inflater;
	Context context;
	private List installedPackages;

	public AppGridAdapter() {
	}

	public AppGridAdapter(Context context,List items) {
		this.items=items;
		this.context=context;
		// A snapshot: apps installed or removed later show no change until a new adapter is built.
		installedPackages=HttpUtil
				.getInstalledPackageNames(context);
		inflater = LayoutInflater.from(context);
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final int getCount() {
		if (null == items) {
			return 0;
		}
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
	// A recycled cell keeps every value from its last binding, so each field below must be set on
	// every call.
	if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_grid_item, null);
		}
		final ImageView logo = (ImageView) convertView
				.findViewById(R.id.home_grid_item_logo);
		final TextView title = (TextView) convertView
				.findViewById(R.id.home_grid_item_name);
		final TextView size = (TextView) convertView
				.findViewById(R.id.home_grid_item_size);
		final RatingBar rating = (RatingBar) convertView
				.findViewById(R.id.home_grid_item_bar);
		final ImageView download = (ImageView) convertView
				.findViewById(R.id.home_grid_item_download);
		final ImageView state = (ImageView) convertView
				.findViewById(R.id.state);

		ImageLoader.loadImage(
				((AppItem) items.get(position)).getCategory(), logo, false);

		title.setText(((AppItem) items.get(position)).getName());
		size.setText(((AppItem) items.get(position)).getDeveloper());
		rating.setRating(((AppItem) items.get(position)).getRating());
		String price = ((AppItem) items.get(position)).getVersionName();
		String packageName = ((AppItem) items.get(position)).getDownloadUrl();
		// A recycled row loses its earlier marks. Items without a package name skip both the
		// installed and the free marking.
		state.setBackgroundResource(0);
		download.setVisibility(View.VISIBLE);
		if (packageName != null) {
			if (installedPackages.contains(packageName)) {
				state.setBackgroundResource(R.drawable.installed);
				download.setVisibility(View.GONE);
			} else {
				download.setVisibility(View.VISIBLE);
				// The free mark is drawn when the version-name string is null, "0" or empty. For
				// "1.99" no mark is drawn and the download icon stays visible.
				if (price == null || price.equals("0") || price.length() <= 0) {
					state.setBackgroundResource(R.drawable.free);
				}

			}
		}

		download.setOnClickListener(new OpenUrlListener(this,position));
		return convertView;
	}
}

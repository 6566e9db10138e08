/*
 * Feeds an array of image URL strings to a list-style view, with one ImageView per entry loaded
 * through ImageLoader. setImages replaces the array and refreshes the view. getCount reads the
 * array directly, so setImages must be called before any rows are asked for.
 */
package com.draroria.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draroria.store.app.R;
import com.draroria.store.util.ImageLoader;

public final class ImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private String[] images;

	@Override
	public final int getCount() {
		return images.length;
	}

	public ImageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public final void setImages(String[] images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public final Object getItem(int position) {
		return images[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		// A fresh view is inflated on every call, and convertView is never reused.
		convertView = inflater.inflate(R.layout.image, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		String url = (String) getItem(position);
		ImageLoader.loadImage(url, image, true);

		return convertView;
	}
}

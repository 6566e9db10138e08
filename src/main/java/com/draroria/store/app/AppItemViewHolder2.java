/*
 * Holds the views of one search result row so the adapter can reuse them without repeating view
 * lookups.
 */
package com.draroria.store.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class AppItemViewHolder2 {

	public RatingBar rating;

	public TextView size;

	public ImageView logo;

	public TextView name;

	public TextView download;

	public ImageView downloadLayer;

	public LinearLayout linear;

}

/*
 * Holds one app row's views so the adapter skips repeated lookups.
 */
package com.draroria.store.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 应用的viewholder类
 * 
 * 
 */
final class WearItemViewHolder {

	public ImageView delete;

	public TextView size;

	public TextView label;

	public ImageView icon;

}

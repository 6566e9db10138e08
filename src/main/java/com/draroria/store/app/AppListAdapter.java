/*
 * Binds the popular fragment's item list to list rows, each showing an image, name, developer,
 * rating and a download label and button. The label and button state depends on whether the item's
 * download URL appears in the fragment's installedPackages list. The adapter keeps no list of its
 * own: getCount, getItem and getView all read fragment.items live, so whoever changes that list
 * must call notifyDataSetChanged. Rows are recycled through an AppItemViewHolder kept as the view
 * tag.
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

final class AppListAdapter extends BaseAdapter
{
    final PopularFragment fragment;

    private Context context;

    private LayoutInflater inflater;

    public AppListAdapter(PopularFragment popularFragment, Context context)
    {
        this.fragment = popularFragment;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        return fragment.items == null ? 0 : fragment.items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return fragment.items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever items are inserted before a row.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        AppItemViewHolder holder;
        // convertView is null only when no recycled row is offered; then the layout is inflated,
        // its children are looked up once, and the holder is stored in the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.app_list_item, null);
            holder = new AppItemViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.app_list_item_logo);
            holder.nameText = (TextView) convertView.findViewById(R.id.app_list_item_name);
            holder.sizeText = (TextView) convertView.findViewById(R.id.app_list_item_size);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.app_list_item_bar);
            holder.downloadText = (TextView) convertView.findViewById(R.id.app_list_item_download);
            holder.downloadButton = (ImageView) convertView.findViewById(R.id.app_list_item_download_ly);
            holder.container = (LinearLayout) convertView.findViewById(R.id.app_list_item_linear);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AppItemViewHolder) convertView.getTag();
        }
        ImageLoader.loadImage(((AppItem) fragment.items.get(position)).getCategory(), holder.logo, false);
        holder.nameText.setText(((AppItem) fragment.items.get(position)).getName());
        holder.sizeText.setText(((AppItem) fragment.items.get(position)).getDeveloper());
        holder.ratingBar.setRating(((AppItem) fragment.items.get(position)).getRating());
        String versionName = ((AppItem) fragment.items.get(position)).getVersionName();
        String downloadUrl = ((AppItem) fragment.items.get(position)).getDownloadUrl();
        // Label and button are reset first because a recycled row may still show the previous
        // item's state; with a null download URL they stay blank and visible.
        holder.downloadText.setText("");
        holder.downloadButton.setVisibility(View.VISIBLE);
        if (downloadUrl != null)
        {
            // An item whose download URL is in installedPackages shows the installed text and
            // hides the button. Otherwise the button stays visible and the label shows the price
            // string, unless versionName is non-null, non-empty and not "0", in which case the
            // label is blank.
            if (fragment.installedPackages.contains(downloadUrl))
            {
                holder.downloadText.setText(R.string.installed);
                holder.downloadButton.setVisibility(View.GONE);
            }
            else
            {
                holder.downloadText.setText(R.string.price);
                holder.downloadButton.setVisibility(View.VISIBLE);
                if (versionName != null && !versionName.equals("0") && versionName.length() > 0)
                {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadText.setText("");
                }
                else
                {
                    holder.downloadText.setText(R.string.price);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // A fresh listener for this position is set on every bind, replacing the one a recycled
        // row carried.
        holder.downloadButton.setOnClickListener(new AppDownloadClickListener(this, position));
        return convertView;
    }
}

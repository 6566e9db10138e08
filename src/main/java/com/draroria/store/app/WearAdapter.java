/*
 * Adapts the manager's list of app maps to rows showing an icon, label and size, with a delete
 * button on each row. Each map is read by the keys Icon, Label, AppSize and AppPackageName. The
 * package name is handed to a new delete listener on every bind. A null list counts as zero rows.
 */
package com.draroria.store.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class WearAdapter extends BaseAdapter {
	final WearManager manager;
	private Context context;
	private LayoutInflater inflater;

	public WearAdapter(WearManager wearManager, Context context) {
		manager = wearManager;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (manager.apps == null)
			return 0;
		else {
			return manager.apps.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return (manager.apps.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View _view, final ViewGroup parent) {
		WearItemViewHolder viewHolder = null;
		// A row is inflated and its holder stored as the tag only when no recycled view is
		// supplied.
		if (_view == null) {
			_view = inflater.inflate(R.layout.wear_list_item, null);
			viewHolder = new WearItemViewHolder();
			viewHolder.icon = (ImageView) _view.findViewById(R.id.wear_list_item_icon);
			viewHolder.label = (TextView) _view.findViewById(R.id.wear_list_item_label);
			viewHolder.size = (TextView) _view.findViewById(R.id.wear_list_item_size);
			viewHolder.delete = (ImageView) _view.findViewById(R.id.wear_list_item_delete);
			_view.setTag(viewHolder);
		} else {
			viewHolder = (WearItemViewHolder) _view.getTag();
		}

		// The casts assume Icon holds a Drawable and the other three keys hold strings; a value of
		// another type throws ClassCastException.
		Drawable drawable = (Drawable) manager.apps.get(position).get("Icon");
		String name = (String) manager.apps.get(position).get("Label");
		String size = (String) manager.apps.get(position).get("AppSize");
		String packageName = (String) manager.apps.get(position).get("AppPackageName");
		viewHolder.icon.setImageDrawable(drawable);
		viewHolder.label.setText(name);
		viewHolder.size.setText(size);
		viewHolder.delete.setOnClickListener(new WearDeleteClickListener(this, packageName));
		return _view;
	}
}

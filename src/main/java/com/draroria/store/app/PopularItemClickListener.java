/*
 * Opens AppDetailActivity for a tapped row, passing the item's sort index as a string under the
 * "ID" extra. The footer was added as not selectable, so a click position always maps to an item
 * in the adapter.
 */
package com.draroria.store.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draroria.store.bean.AppItem;

final class PopularItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PopularFragment fragment;

  PopularItemClickListener(PopularFragment popularFragment)
  {
    this.fragment = popularFragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Bundle bundle = new Bundle();
    AppItem appItem = (AppItem) this.fragment.adapter.getItem(position);
    bundle.putString("ID", String.valueOf(appItem.getSortIndex()));
    Intent intent = new Intent(this.fragment.getActivity(), AppDetailActivity.class);
    intent.putExtras(bundle);
    this.fragment.startActivity(intent);
  }
}

/*
 * Opens an app item's file path with an ACTION_VIEW intent when its row's download button is
 * tapped. The item is read from the fragment's list through the adapter at the moment of the
 * click, using the position bound when the row was drawn.
 */
package com.draroria.store.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draroria.store.bean.AppItem;

final class AppDownloadClickListener
  implements View.OnClickListener
{
  private final int position;
  final AppListAdapter adapter;

  AppDownloadClickListener(AppListAdapter appListAdapter, int position)
  {
    this.adapter = appListAdapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    Uri uri = Uri.parse(((AppItem)this.adapter.fragment.items.get(this.position)).getFilePath());
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    this.adapter.fragment.startActivity(intent);
  }
}

/*
 * Acts on the codes posted by the fragment, the retry listener and PopularLoadCallback, on the
 * main thread where onCreate created it. Codes 0 and 4 start a lookup, 1 and 5 append a page, 2
 * ends paging, and 3 and 6 show a reload view. Codes 1 to 3 clear the loading flag, while 2, 5 and
 * 6 close the progress dialog.
 */
package com.draroria.store.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draroria.store.util.LoadingViews;

import java.util.List;

final class PopularHandler extends Handler
{
    final PopularFragment fragment;

    PopularHandler(PopularFragment popularFragment)
    {
        this.fragment = popularFragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                // Unlike case 4, this shows the footer bar while the next page loads.
                fragment.loadingBar.setVisibility(View.VISIBLE);
                fragment.appService.lookup(fragment.category, fragment.lastId, fragment.loadCallback);
                break;
            case 1:
            {
                fragment.loading = false;
                fragment.items.addAll((List) message.obj);
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            case 2:
                fragment.loading = false;
                fragment.loadingBar.setVisibility(View.GONE);
                // An empty first page ends here too, so the first load's dialog closes.
                fragment.progressDialog.dismiss();
                Toast.makeText(fragment.getActivity(), "No More Data!", Toast.LENGTH_SHORT).show();
                // Once set, onScrollStateChanged stops requesting pages.
                fragment.noMoreData = true;
                break;
            case 3:
            {
                fragment.loading = false;
                fragment.loadingBar.setVisibility(View.GONE);
                View container = LoadingViews.createReloadView(fragment.getActivity(), fragment.retryListener);
                ((ViewGroup) fragment.listView.getParent()).addView(container);
                // The reload view is added beside the list in its parent and made the list's empty
                // view, so it is displayed only while the adapter reports no items.
                fragment.listView.setEmptyView(container);
                break;
            }
            case 4:
                fragment.appService.lookup(fragment.category, fragment.lastId, fragment.loadCallback);
                break;
            case 5:
            {
                fragment.progressDialog.dismiss();
                fragment.items.addAll((List) message.obj);
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            case 6:
            {
                fragment.progressDialog.dismiss();
                View container = LoadingViews.createReloadView(fragment.getActivity(), fragment.retryListener);
                ((ViewGroup) fragment.listView.getParent()).addView(container);
                fragment.listView.setEmptyView(container);
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Retries the first-page load from the reload view. It shows a new progress dialog and posts
 * handler message 4 after 2000 ms, the same path setUserVisibleHint starts.
 */
package com.draroria.store.app;

import android.os.Message;
import android.view.View;

import com.draroria.store.util.LoadingViews;

final class PopularRetryListener
  implements View.OnClickListener
{
  final PopularFragment fragment;

  PopularRetryListener(PopularFragment popularFragment)
  {
    this.fragment = popularFragment;
  }

  @Override
  public final void onClick(View view)
  {
    this.fragment.progressDialog = LoadingViews.createProgressDialog(this.fragment.getActivity());
    this.fragment.progressDialog.show();
    Message message = this.fragment.handler.obtainMessage(4);
    this.fragment.handler.sendMessageDelayed(message, 2000L);
  }
}

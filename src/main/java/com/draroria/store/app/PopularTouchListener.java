/*
 * Returns the loading flag, so while a page load is in progress every touch on the list is
 * consumed and the list cannot be scrolled.
 */
package com.draroria.store.app;

import android.view.MotionEvent;
import android.view.View;

final class PopularTouchListener
  implements View.OnTouchListener
{
  final PopularFragment fragment;

  PopularTouchListener(PopularFragment popularFragment)
  {
    this.fragment = popularFragment;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    return this.fragment.loading;
  }
}

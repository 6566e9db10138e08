/*
 * Turns a lookup result into a message for the fragment's handler, treating lastId "0" as the
 * first page. A non-empty result goes to code 5 on the first page or 1 later. An empty or null
 * result goes to 6 or 3 when error is null, and to 2 whenever error is set.
 */
package com.draroria.store.app;

import android.os.Message;

import com.draroria.store.service.lookup.LookupListener;

import java.util.List;

final class PopularLoadCallback
  implements LookupListener
{
  final PopularFragment fragment;

  PopularLoadCallback(PopularFragment popularFragment)
  {
    this.fragment = popularFragment;
  }

  @Override
  public final void onResult(String error, List result)
  {
    Message message = Message.obtain(this.fragment.handler);
    if ((result != null) && (result.size() != 0))
    {
      if (this.fragment.lastId.equals("0"))
      {
        message.what = 5;
        message.obj = result;
      }
      else
      {
        message.what = 1;
        message.obj = result;
      }
    }
    else if (error == null)
    {
      if (this.fragment.lastId.equals("0"))
      {
        message.what = 6;
      }
      else
      {
        message.what = 3;
      }
    }
    else
    {
      message.what = 2;
    }
    message.sendToTarget();
  }
}

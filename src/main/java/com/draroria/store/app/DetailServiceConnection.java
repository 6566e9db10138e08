/*
 * Links AppDetailActivity to the bound service by taking the detail requester from the binder,
 * keeping any already set. On every connect it then sends message 0 to the activity's loader
 * handler; disconnect is ignored.
 */
package com.draroria.store.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draroria.store.service.ModuleProvider;

final class DetailServiceConnection
  implements ServiceConnection
{
  final AppDetailActivity activity;

  DetailServiceConnection(AppDetailActivity appDetailActivity)
  {
    this.activity = appDetailActivity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    ModuleProvider moduleProvider = (ModuleProvider) binder;
    if (this.activity.detailRequester == null) {
      this.activity.detailRequester = moduleProvider.getDetailRequester();
    }
    this.activity.loader.sendEmptyMessage(0);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
  }
}

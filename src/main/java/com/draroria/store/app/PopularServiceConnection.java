/*
 * Gives the fragment its lookup service once MainService is bound, keeping one already set if the
 * service reconnects. Disconnect is ignored, so appService keeps its old reference; handler cases
 * 0 and 4 call this service.
 */
package com.draroria.store.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draroria.store.service.ModuleProvider;

final class PopularServiceConnection
  implements ServiceConnection
{
  final PopularFragment fragment;

  PopularServiceConnection(PopularFragment popularFragment)
  {
    this.fragment = popularFragment;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    ModuleProvider moduleProvider = (ModuleProvider) binder;
    if (this.fragment.appService == null)
    {
      this.fragment.appService = moduleProvider.getLookupService();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
  }
}

/*
 * Reloads the collect list on a broadcast only when the fragment has no cursor or an empty one.
 * Login state is refreshed first so the load uses the current user, and a list that already has
 * rows is left as is.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CollectReloadReceiver extends BroadcastReceiver
{
  final CollectFragment fragment;

  CollectReloadReceiver(CollectFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onReceive(Context context, Intent intent)
  {
    if ((this.fragment.mCursor == null) || (this.fragment.mCursor.getCount() <= 0))
    {
      this.fragment.refreshLoginState();
      this.fragment.loadCollectData();
    }
  }
}

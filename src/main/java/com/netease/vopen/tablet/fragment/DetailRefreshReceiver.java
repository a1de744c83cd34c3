/*
 * Refreshes the detail fragment's collect state whenever the broadcast it is registered for
 * arrives; the intent's contents are not read.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailRefreshReceiver extends BroadcastReceiver
{
  final VopenDetailFragment fragment;

  DetailRefreshReceiver(VopenDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onReceive(Context context, Intent intent)
  {
    this.fragment.refreshCollectState();
  }
}

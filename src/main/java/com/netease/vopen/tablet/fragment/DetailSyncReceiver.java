/*
 * On each broadcast it is registered for, re-reads the detail fragment's collect state through
 * refreshCollectState, ignoring the intent's contents.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailSyncReceiver extends BroadcastReceiver
{
  final VopenDetailFragment fragment;

  DetailSyncReceiver(VopenDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onReceive(Context context, Intent intent)
  {
    this.fragment.refreshCollectState();
  }
}

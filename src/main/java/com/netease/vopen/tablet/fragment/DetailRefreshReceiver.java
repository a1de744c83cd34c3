package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailRefreshReceiver extends BroadcastReceiver
{
  final VopenDetailFragment fragment;

  DetailRefreshReceiver(VopenDetailFragment paramVopenDetailFragment)
  {
    this.fragment = paramVopenDetailFragment;
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    this.fragment.refreshCollectState();
  }
}

package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CollectReceiver2 extends BroadcastReceiver
{
  final CollectFragment fragment;

  CollectReceiver2(CollectFragment paramCollectFragment)
  {
    this.fragment = paramCollectFragment;
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if ((this.fragment.mCursor == null) || (this.fragment.mCursor.getCount() <= 0))
    {
      this.fragment.refreshLoginState();
      this.fragment.loadCollectData();
    }
  }
}

package com.netease.vopen.tablet.fragment;

import android.database.ContentObserver;
import android.os.Handler;

class CollectObserver extends ContentObserver
{
  final CollectFragment fragment;

  CollectObserver(CollectFragment paramCollectFragment, Handler paramHandler)
  {
    super(paramHandler);
    this.fragment = paramCollectFragment;
  }

  public void onChange(boolean paramBoolean)
  {
    super.onChange(paramBoolean);
    this.fragment.onCollectDataChanged();
  }
}

/*
 * Forwards every content change it is registered for to CollectFragment.onCollectDataChanged,
 * delivered through the Handler given to the constructor.
 */
package com.netease.vopen.tablet.fragment;

import android.database.ContentObserver;
import android.os.Handler;

class CollectObserver extends ContentObserver
{
  final CollectFragment fragment;

  CollectObserver(CollectFragment fragment, Handler handler)
  {
    super(handler);
    this.fragment = fragment;
  }

  public void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    this.fragment.onCollectDataChanged();
  }
}

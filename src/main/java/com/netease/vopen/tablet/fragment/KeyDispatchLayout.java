package com.netease.vopen.tablet.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

class KeyDispatchLayout extends FrameLayout
{
  final VideoPlayFragment fragment;

  public KeyDispatchLayout(VideoPlayFragment paramVideoPlayFragment, Context paramContext)
  {
    super(paramContext);
    this.fragment = paramVideoPlayFragment;
  }

  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (this.fragment.controller != null))
      this.fragment.controller.hide();
    return super.dispatchKeyEvent(paramKeyEvent);
  }
}

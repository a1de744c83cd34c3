package com.netease.vopen.tablet.fragment;

import android.view.KeyEvent;
import android.view.View;

class PlaybackKeyListener
  implements View.OnKeyListener
{
  final VideoPlayFragment fragment;

  PlaybackKeyListener(VideoPlayFragment paramVideoPlayFragment)
  {
    this.fragment = paramVideoPlayFragment;
  }

  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    if (paramKeyEvent.getAction() == 0)
    {
      if (this.fragment.isControllerShowing())
      {
        this.fragment.controller.hide();
        return bool;
      }
      // 23 = DPAD center, 66 = enter
      if ((paramInt == 23) || (paramInt == 66))
      {
        this.fragment.controller.show();
        return bool;
      }
    }
    return false;
  }
}

package com.netease.vopen.tablet.fragment;

import android.view.KeyEvent;
import android.view.View;

class SecondarySeekKeyListener
  implements View.OnKeyListener
{
  final VideoPlayFragment fragment;

  SecondarySeekKeyListener(VideoPlayFragment paramVideoPlayFragment)
  {
    this.fragment = paramVideoPlayFragment;
  }

  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    if (paramKeyEvent.getAction() == 0)
    {
      // 21 = DPAD left, 22 = DPAD right
      if (paramInt == 21)
      {
        this.fragment.sub2Selector.selectPrevious();
        return bool;
      }
      if (paramInt == 22)
      {
        this.fragment.sub2Selector.selectNext();
        return bool;
      }
    }
    return false;
  }
}

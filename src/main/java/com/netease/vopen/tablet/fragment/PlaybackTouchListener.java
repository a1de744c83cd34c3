package com.netease.vopen.tablet.fragment;

import android.view.MotionEvent;
import android.view.View;

class PlaybackTouchListener
  implements View.OnTouchListener
{
  final VideoPlayFragment fragment;

  PlaybackTouchListener(VideoPlayFragment paramVideoPlayFragment)
  {
    this.fragment = paramVideoPlayFragment;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.fragment.controller.hide();
    return false;
  }
}

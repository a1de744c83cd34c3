/*
 * Hides the player's controller on any touch and returns false, so the touch still reaches the
 * view's own handling.
 */
package com.netease.vopen.tablet.fragment;

import android.view.MotionEvent;
import android.view.View;

class PlaybackTouchListener
  implements View.OnTouchListener
{
  final VideoPlayFragment fragment;

  PlaybackTouchListener(VideoPlayFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    this.fragment.controller.hide();
    return false;
  }
}

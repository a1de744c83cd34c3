/*
 * A FrameLayout that hides the player's controller on a key press and then dispatches the key as
 * usual, so keys still reach the child views.
 */
package com.netease.vopen.tablet.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

class KeyDispatchLayout extends FrameLayout
{
  final VideoPlayFragment fragment;

  public KeyDispatchLayout(VideoPlayFragment fragment, Context context)
  {
    super(context);
    this.fragment = fragment;
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Only ACTION_DOWN hides, so a press and release hides once; the null check skips the hide
    // when no controller is set.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (this.fragment.controller != null))
      this.fragment.controller.hide();
    return super.dispatchKeyEvent(event);
  }
}

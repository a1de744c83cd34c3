/*
 * Maps left and right D-pad presses to the previous or next entry of the second subtitle selector
 * and consumes only those two key-downs.
 */
package com.netease.vopen.tablet.fragment;

import android.view.KeyEvent;
import android.view.View;

class SecondarySeekKeyListener
  implements View.OnKeyListener
{
  final VideoPlayFragment fragment;

  SecondarySeekKeyListener(VideoPlayFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean bool = true;
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
      {
        this.fragment.sub2Selector.selectPrevious();
        return bool;
      }
      if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
      {
        this.fragment.sub2Selector.selectNext();
        return bool;
      }
    }
    // Key-ups and all other keys return false and pass on to the view.
    return false;
  }
}

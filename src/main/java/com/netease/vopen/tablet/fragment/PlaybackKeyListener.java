/*
 * Handles key presses on the playback view: any key-down closes a visible controller, and center
 * or Enter opens a hidden one.
 */
package com.netease.vopen.tablet.fragment;

import android.view.KeyEvent;
import android.view.View;

class PlaybackKeyListener
  implements View.OnKeyListener
{
  final VideoPlayFragment fragment;

  PlaybackKeyListener(VideoPlayFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean bool = true;
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      // Hiding comes first, so center or Enter with the controller showing hides it rather than
      // showing it again.
      if (this.fragment.isControllerShowing())
      {
        this.fragment.controller.hide();
        return bool;
      }
      if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))
      {
        this.fragment.controller.show();
        return bool;
      }
    }
    // Key-ups and all other keys return false and pass on.
    return false;
  }
}

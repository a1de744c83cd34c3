/*
 * Hides the player's controller when this callback's action fires, but only if the video is not
 * playing; during playback the controller is left as it is.
 */
package com.netease.vopen.tablet.fragment;

import com.netease.vopen.tablet.view.ActionCallback;

class ControllerTimeoutListener
  implements ActionCallback
{
  final VideoPlayFragment fragment;

  ControllerTimeoutListener(VideoPlayFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onAction()
  {
    if (!this.fragment.videoView.isPlaying())
      this.fragment.controller.hide();
  }
}

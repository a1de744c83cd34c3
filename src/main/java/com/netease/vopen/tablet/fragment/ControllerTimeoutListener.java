package com.netease.vopen.tablet.fragment;

import com.netease.vopen.tablet.view.ActionCallback;

class ControllerTimeoutListener
  implements ActionCallback
{
  final VideoPlayFragment fragment;

  ControllerTimeoutListener(VideoPlayFragment paramVideoPlayFragment)
  {
    this.fragment = paramVideoPlayFragment;
  }

  public void onAction()
  {
    if (!this.fragment.player.isPlaybackActive())
      this.fragment.hideController();
  }
}

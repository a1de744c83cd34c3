package com.netease.vopen.tablet.fragment;

import android.view.View;

class PlayButtonListener
  implements View.OnClickListener
{
  final VideoPlayFragment fragment;

  PlayButtonListener(VideoPlayFragment paramVideoPlayFragment)
  {
    this.fragment = paramVideoPlayFragment;
  }

  public void onClick(View paramView)
  {
    if (this.fragment.videoView.isPlaying())
      this.fragment.pause();
    else
      this.fragment.play();
  }
}

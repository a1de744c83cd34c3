package com.netease.vopen.tablet.fragment;

import android.media.MediaPlayer;
import android.os.Handler;

import com.netease.vopen.tablet.view.PreparedCallback;

class VideoPreparedListener
  implements PreparedCallback
{
  final VideoPlayFragment fragment;

  VideoPreparedListener(VideoPlayFragment paramVideoPlayFragment)
  {
    this.fragment = paramVideoPlayFragment;
  }

  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    this.fragment.startPlayback();
    new Handler().post(new SubtitleViewUpdater(this));
    this.fragment.controller.setSubSelectionVisible(this.fragment.subFlag1 || this.fragment.subFlag2);
    this.fragment.controller.show();
  }
}

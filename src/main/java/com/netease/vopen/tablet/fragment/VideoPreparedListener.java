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
    this.fragment.setupPlayback();
    new Handler().post(new SubtitleViewUpdater(this));
    this.fragment.panel.setSubtitlesEnabled(this.fragment.subtitle1Loaded || this.fragment.subtitle2Loaded);
    this.fragment.panel.show();
  }
}

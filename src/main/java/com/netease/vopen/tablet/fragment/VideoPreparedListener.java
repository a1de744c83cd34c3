/*
 * When the video is prepared, it starts playback and posts SubtitleViewUpdater to set the subtitle
 * views. The controller shows the subtitle choice only if either subtitle loaded, and the
 * controller is then shown.
 */
package com.netease.vopen.tablet.fragment;

import android.media.MediaPlayer;
import android.os.Handler;

import com.netease.vopen.tablet.view.PreparedCallback;

class VideoPreparedListener
  implements PreparedCallback
{
  final VideoPlayFragment fragment;

  VideoPreparedListener(VideoPlayFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onPrepared(MediaPlayer mp)
  {
    this.fragment.startPlayback();
    // The new Handler uses the calling thread's looper, so the view update runs after this
    // callback returns.
    new Handler().post(new SubtitleViewUpdater(this));
    this.fragment.controller.setSubSelectionVisible(this.fragment.sub1Loaded || this.fragment.sub2Loaded);
    this.fragment.controller.show();
  }
}

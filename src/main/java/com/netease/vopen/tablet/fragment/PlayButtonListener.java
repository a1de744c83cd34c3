/*
 * Toggles playback from the play button: it pauses when the video view is playing and calls play
 * otherwise.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class PlayButtonListener
  implements View.OnClickListener
{
  final VideoPlayFragment fragment;

  PlayButtonListener(VideoPlayFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    if (this.fragment.videoView.isPlaying())
      this.fragment.pause();
    else
      this.fragment.play();
  }
}

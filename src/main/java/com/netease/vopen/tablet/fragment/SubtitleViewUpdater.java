/*
 * Shows or hides the two subtitle views from the sub1Loaded and sub2Loaded flags set by
 * SubtitleLoadTask. A loaded view is told to show its subtitles and made visible, and an unloaded
 * one is set to GONE. VideoPreparedListener posts it once the video is prepared.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class SubtitleViewUpdater
  implements Runnable
{
  final VideoPreparedListener owner;

  SubtitleViewUpdater(VideoPreparedListener owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (this.owner.fragment.sub1Loaded)
    {
      this.owner.fragment.subView1.showSubtitles();
      this.owner.fragment.subView1.setVisibility(View.VISIBLE);
    }
    else
    {
      this.owner.fragment.subView1.setVisibility(View.GONE);
    }
    if (this.owner.fragment.sub2Loaded)
    {
      this.owner.fragment.subView2.showSubtitles();
      this.owner.fragment.subView2.setVisibility(View.VISIBLE);
    }
    else
    {
      this.owner.fragment.subView2.setVisibility(View.GONE);
    }
  }
}

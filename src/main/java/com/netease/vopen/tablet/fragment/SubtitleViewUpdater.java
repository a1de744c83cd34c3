package com.netease.vopen.tablet.fragment;

class SubtitleViewUpdater
  implements Runnable
{
  final VideoPreparedListener owner;

  SubtitleViewUpdater(VideoPreparedListener paramVideoPreparedListener)
  {
    this.owner = paramVideoPreparedListener;
  }

  public void run()
  {
    if (this.owner.fragment.subtitle1Loaded)
    {
      this.owner.fragment.subtitleView1.reset();
      this.owner.fragment.subtitleView1.setVisibility(0);
    }
    else
    {
      this.owner.fragment.subtitleView1.setVisibility(8);
    }
    if (this.owner.fragment.subtitle2Loaded)
    {
      this.owner.fragment.subtitleView2.reset();
      this.owner.fragment.subtitleView2.setVisibility(0);
    }
    else
    {
      this.owner.fragment.subtitleView2.setVisibility(8);
    }
  }
}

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
    if (this.owner.fragment.subFlag1)
    {
      this.owner.fragment.subView1.showSubtitles();
      this.owner.fragment.subView1.setVisibility(0);
    }
    else
    {
      this.owner.fragment.subView1.setVisibility(8);
    }
    if (this.owner.fragment.subFlag2)
    {
      this.owner.fragment.subView2.showSubtitles();
      this.owner.fragment.subView2.setVisibility(0);
    }
    else
    {
      this.owner.fragment.subView2.setVisibility(8);
    }
  }
}

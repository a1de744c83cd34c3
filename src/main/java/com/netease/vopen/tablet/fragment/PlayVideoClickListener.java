package com.netease.vopen.tablet.fragment;

import android.content.Intent;
import android.view.View;

import com.netease.vopen.tablet.activity.VopenPlayActivity;

import vopen.db.DownloadDao;
import vopen.db.VideoPlayRecord;

class PlayVideoClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  PlayVideoClickListener(VopenDetailFragment paramVopenDetailFragment)
  {
    this.fragment = paramVopenDetailFragment;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.activity, VopenPlayActivity.class);
    if (this.fragment.courseInfo != null)
    {
      VideoPlayRecord localPlayRecord2 = DownloadDao.getPlayRecord(this.fragment.activity, this.fragment.courseInfo.plid);
      if (localPlayRecord2 != null)
      {
        this.fragment.courseInfo.playIndex = localPlayRecord2.videoIndex;
        this.fragment.courseInfo.playPosition = localPlayRecord2.position;
      }
      localIntent.putExtra("vopen_video_detail", this.fragment.courseInfo);
    }
    this.fragment.startActivity(localIntent);
  }
}

/*
 * Opens VopenPlayActivity for the detail fragment's course. Any saved play record's video index
 * and position are copied into courseInfo first, so the player starts from there.
 */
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

  PlayVideoClickListener(VopenDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.fragment.activity, VopenPlayActivity.class);
    // With no courseInfo the activity is still started, but without the detail extra.
    if (this.fragment.courseInfo != null)
    {
      VideoPlayRecord record = DownloadDao.getPlayRecord(this.fragment.activity, this.fragment.courseInfo.plid);
      if (record != null)
      {
        // These writes change the fragment's own courseInfo object, not a separate one.
        this.fragment.courseInfo.playIndex = record.videoIndex;
        this.fragment.courseInfo.playPosition = record.position;
      }
      intent.putExtra("vopen_video_detail", this.fragment.courseInfo);
    }
    this.fragment.startActivity(intent);
  }
}

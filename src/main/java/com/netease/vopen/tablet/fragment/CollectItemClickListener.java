package com.netease.vopen.tablet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;

import vopen.db.DownloadDao;
import vopen.db.VideoPlayRecord;
import vopen.response.CourseInfo;

class CollectItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CollectFragment fragment;

  CollectItemClickListener(CollectFragment paramCollectFragment)
  {
    this.fragment = paramCollectFragment;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      if (this.fragment.mAdapter.isEditMode())
      {
        paramView.findViewById(R.id.checkbox_collect_edit).performClick();
        return;
      }
      String str = (String)paramView.findViewById(R.id.img_course_imgage).getTag();
      CourseInfo localCourseInfo = DownloadDao.getCourseInfo(this.fragment.mContext, str);
      if (localCourseInfo != null)
      {
        VideoPlayRecord localPlayRecord2 = DownloadDao.getPlayRecord(this.fragment.mContext, localCourseInfo.plid);
        if (localPlayRecord2 != null)
        {
          localCourseInfo.playIndex = localPlayRecord2.videoIndex;
          localCourseInfo.playPosition = localPlayRecord2.position;
        }
      }
      if (localCourseInfo != null)
      {
        Intent localIntent = new Intent(this.fragment.mContext, VopenPlayActivity.class);
        localIntent.putExtra("vopen_video_detail", localCourseInfo);
        this.fragment.startActivity(localIntent);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}

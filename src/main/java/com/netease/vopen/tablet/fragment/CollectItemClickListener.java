package com.netease.vopen.tablet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;

import vopen.db.DownloadDao;
import vopen.db.PlayRecord2;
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
        PlayRecord2 record = DownloadDao.getPlayRecord(this.fragment.mContext, localCourseInfo.plid);
        if (record != null)
        {
          localCourseInfo.playIndex = record.videoIndex;
          localCourseInfo.playPosition = record.position;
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

/*
 * Handles taps on collect list rows. In edit mode a tap toggles the row's checkbox. Otherwise the
 * row's course is loaded from the local database, given its last play position, and opened in
 * VopenPlayActivity.
 */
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

  CollectItemClickListener(CollectFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      // Performing the checkbox click reuses the checkbox's own selection handling.
      if (this.fragment.mAdapter.isEditMode())
      {
        view.findViewById(R.id.checkbox_collect_edit).performClick();
        return;
      }
      // The course key is read from the tag on the row's image view, not from position or id.
      String plid = (String)view.findViewById(R.id.img_course_imgage).getTag();
      CourseInfo courseInfo = DownloadDao.getCourseInfo(this.fragment.mContext, plid);
      if (courseInfo != null)
      {
        // With a saved record the player resumes at that video index and position; without one the
        // course's own values are kept.
        VideoPlayRecord record = DownloadDao.getPlayRecord(this.fragment.mContext, courseInfo.plid);
        if (record != null)
        {
          courseInfo.playIndex = record.videoIndex;
          courseInfo.playPosition = record.position;
        }
      }
      // A course missing from the database opens nothing.
      if (courseInfo != null)
      {
        Intent intent = new Intent(this.fragment.mContext, VopenPlayActivity.class);
        intent.putExtra("vopen_video_detail", courseInfo);
        this.fragment.startActivity(intent);
      }
    }
    catch (Exception e)
    {
      // Any exception, such as a row without the tagged view, is printed and the tap is ignored.
      e.printStackTrace();
    }
  }
}

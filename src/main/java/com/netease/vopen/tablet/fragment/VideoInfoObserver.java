package com.netease.vopen.tablet.fragment;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.Iterator;
import java.util.List;

import com.netease.vopen.tablet.adapter.CourseDetailAdapter;

import vopen.db.DownloadDao;
import vopen.db.VideoPlayRecord;
import vopen.response.VideoInfo;

class VideoInfoObserver extends ContentObserver
{
  final VopenDetailFragment fragment;

  VideoInfoObserver(VopenDetailFragment paramVopenDetailFragment, Handler paramHandler)
  {
    super(paramHandler);
    this.fragment = paramVopenDetailFragment;
  }

  public void onChange(boolean paramBoolean)
  {
    super.onChange(paramBoolean);
    List localList = DownloadDao.getPlayRecords(this.fragment.activity, this.fragment.course.plid);
    if ((localList != null) && (localList.size() > 0))
    {
      int i;
      if ((this.fragment.translatedGrid != null) && (this.fragment.translatedGrid.getAdapter() != null))
      {
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext())
        {
          VideoPlayRecord localPlayRecord23 = (VideoPlayRecord)localIterator.next();
          for (i = 0; i < this.fragment.translatedGrid.getAdapter().getCount(); i++)
          {
            VideoInfo localVideoInfo3 = (VideoInfo)this.fragment.translatedGrid.getAdapter().getItem(i);
            if (localPlayRecord23.videoIndex == localVideoInfo3.number)
            {
              localVideoInfo3.playPosition = localPlayRecord23.position;
              break;
            }
          }
        }
      }
      if ((this.fragment.untranslatedGrid != null) && (this.fragment.untranslatedGrid.getAdapter() != null))
      {
        Iterator localIterator2 = localList.iterator();
        while (localIterator2.hasNext())
        {
          VideoPlayRecord localPlayRecord22 = (VideoPlayRecord)localIterator2.next();
          for (i = 0; i < this.fragment.untranslatedGrid.getAdapter().getCount(); i++)
          {
            VideoInfo localVideoInfo2 = (VideoInfo)this.fragment.untranslatedGrid.getAdapter().getItem(i);
            if (localPlayRecord22.videoIndex == localVideoInfo2.number)
            {
              localVideoInfo2.playPosition = localPlayRecord22.position;
              break;
            }
          }
        }
      }
    }
    else
    {
      int j;
      if ((this.fragment.translatedGrid != null) && (this.fragment.translatedGrid.getAdapter() != null))
      {
        j = 0;
        while (j < this.fragment.translatedGrid.getAdapter().getCount())
        {
          ((VideoInfo)this.fragment.translatedGrid.getAdapter().getItem(j)).playPosition = 0;
          j++;
        }
      }
      if ((this.fragment.untranslatedGrid != null) && (this.fragment.untranslatedGrid.getAdapter() != null))
      {
        j = 0;
        while (j < this.fragment.untranslatedGrid.getAdapter().getCount())
        {
          ((VideoInfo)this.fragment.untranslatedGrid.getAdapter().getItem(j)).playPosition = 0;
          j++;
        }
      }
    }
    if ((this.fragment.translatedGrid != null) && (this.fragment.translatedGrid.getAdapter() != null))
      ((CourseDetailAdapter)this.fragment.translatedGrid.getAdapter()).notifyDataSetChanged();
    if ((this.fragment.untranslatedGrid != null) && (this.fragment.untranslatedGrid.getAdapter() != null))
      ((CourseDetailAdapter)this.fragment.untranslatedGrid.getAdapter()).notifyDataSetChanged();
  }
}

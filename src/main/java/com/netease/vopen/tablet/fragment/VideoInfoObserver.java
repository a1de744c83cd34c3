/*
 * Keeps the play positions in the detail fragment's two video grids in step with saved play
 * records. On each change it reads the course's records and, for each record, copies its position
 * onto the grid item whose number equals the record's video index. With no records it resets every
 * item's position to 0. Both adapters are then told to redraw, and a null grid or adapter is
 * skipped.
 */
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

  VideoInfoObserver(VopenDetailFragment fragment, Handler handler)
  {
    super(handler);
    this.fragment = fragment;
  }

  public void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    // Records are looked up by the fragment's course field.
    List records = DownloadDao.getPlayRecords(this.fragment.activity, this.fragment.course.plid);
    if ((records != null) && (records.size() > 0))
    {
      int i;
      // When records exist, items that no record matches keep their previous position.
      if ((this.fragment.translatedGrid != null) && (this.fragment.translatedGrid.getAdapter() != null))
      {
        Iterator iterator = records.iterator();
        while (iterator.hasNext())
        {
          VideoPlayRecord record = (VideoPlayRecord)iterator.next();
          // Linear scan for each record, and the first matching item wins; a record with
          // videoIndex 3 and position 1200 sets playPosition 1200 on the item numbered 3, while a
          // record matching no item changes nothing.
          for (i = 0; i < this.fragment.translatedGrid.getAdapter().getCount(); i++)
          {
            VideoInfo video = (VideoInfo)this.fragment.translatedGrid.getAdapter().getItem(i);
            if (record.videoIndex == video.number)
            {
              video.playPosition = record.position;
              break;
            }
          }
        }
      }
      // The same record list is matched against the second grid, so one record can update an item
      // in each grid.
      if ((this.fragment.untranslatedGrid != null) && (this.fragment.untranslatedGrid.getAdapter() != null))
      {
        Iterator iterator = records.iterator();
        while (iterator.hasNext())
        {
          VideoPlayRecord record = (VideoPlayRecord)iterator.next();
          for (i = 0; i < this.fragment.untranslatedGrid.getAdapter().getCount(); i++)
          {
            VideoInfo video = (VideoInfo)this.fragment.untranslatedGrid.getAdapter().getItem(i);
            if (record.videoIndex == video.number)
            {
              video.playPosition = record.position;
              break;
            }
          }
        }
      }
    }
    else
    {
      // With no records at all, every item in both grids is reset to 0.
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
    // The redraw runs in both branches; the casts require both adapters to be CourseDetailAdapter.
    if ((this.fragment.translatedGrid != null) && (this.fragment.translatedGrid.getAdapter() != null))
      ((CourseDetailAdapter)this.fragment.translatedGrid.getAdapter()).notifyDataSetChanged();
    if ((this.fragment.untranslatedGrid != null) && (this.fragment.untranslatedGrid.getAdapter() != null))
      ((CourseDetailAdapter)this.fragment.untranslatedGrid.getAdapter()).notifyDataSetChanged();
  }
}

package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;

import vopen.response.CourseInfo;

class RelatedCourseItemClickListener
  implements AdapterView.OnItemClickListener
{
  private LoadDetailCourseFragment detailFragment;
  final VideoRelatedFragment fragment;

  RelatedCourseItemClickListener(VideoRelatedFragment paramVideoRelatedFragment)
  {
    this.fragment = paramVideoRelatedFragment;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.detailFragment = ((LoadDetailCourseFragment)this.fragment.fragmentManager.findFragmentByTag("vopen_video_detail"));
    String str = ((CourseInfo)paramAdapterView.getAdapter().getItem(paramInt)).plid;
    if (this.detailFragment != null)
      this.fragment.fragmentManager.beginTransaction().remove(this.detailFragment).commit();
    this.detailFragment = new LoadDetailCourseFragment(str);
    this.detailFragment.setListener(this.fragment.relatedFragment);
    this.detailFragment.setTargetFragment(this.fragment.relatedFragment, 0);
    this.fragment.fragmentManager.beginTransaction().add(this.detailFragment, "vopen_video_detail").commit();
  }
}

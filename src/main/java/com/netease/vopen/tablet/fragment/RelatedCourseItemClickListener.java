/*
 * Opens the tapped related course. Any LoadDetailCourseFragment under the "vopen_video_detail" tag
 * is replaced by a new one for the course's plid, with the related fragment as its listener and
 * target.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;

import vopen.response.CourseInfo;

class RelatedCourseItemClickListener
  implements AdapterView.OnItemClickListener
{
  /**
   * Holds the most recently added loader; it is read again from the fragment manager on every tap.
   */
  private LoadDetailCourseFragment detailFragment;
  final VideoRelatedFragment fragment;

  RelatedCourseItemClickListener(VideoRelatedFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.detailFragment = ((LoadDetailCourseFragment)this.fragment.fragmentManager.findFragmentByTag("vopen_video_detail"));
    // The key comes from the adapter item at the tapped position, which must be a CourseInfo.
    String plid = ((CourseInfo)parent.getAdapter().getItem(position)).plid;
    if (this.detailFragment != null)
      this.fragment.fragmentManager.beginTransaction().remove(this.detailFragment).commit();
    this.detailFragment = new LoadDetailCourseFragment(plid);
    this.detailFragment.setListener(this.fragment.relatedFragment);
    this.detailFragment.setTargetFragment(this.fragment.relatedFragment, 0);
    this.fragment.fragmentManager.beginTransaction().add(this.detailFragment, "vopen_video_detail").commit();
  }
}

/*
 * Reacts to the collect checkbox on the course detail view. It copies the course's fields into a
 * CollectInfo and adds a view-less DoCollectFragment that adds or removes the collect, with the
 * detail fragment as its listener and target.
 */
package com.netease.vopen.tablet.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import vopen.db.CollectInfo;

class CollectClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  CollectClickListener(VopenDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    FragmentManager fragmentManager = this.fragment.getFragmentManager();
    // Any earlier DoCollectFragment under the same tag is removed first, so a repeated tap
    // replaces the earlier request instead of stacking a second one.
    DoCollectFragment oldFragment = (DoCollectFragment)fragmentManager.findFragmentByTag("DoCollectFragment");
    if (oldFragment != null)
      fragmentManager.beginTransaction().remove(oldFragment).commit();
    CollectInfo collectInfo = new CollectInfo();
    // Checked selects COLLECT_TYPE_ADD and unchecked selects COLLECT_TYPE_REMOVE.
    boolean checked = this.fragment.collectCheckBox.isChecked();
    collectInfo.plid = this.fragment.courseInfo.plid;
    collectInfo.imageUrl = this.fragment.courseInfo.imageUrl;
    collectInfo.title = this.fragment.courseInfo.title;
    collectInfo.category = this.fragment.courseInfo.categories;
    collectInfo.tags = this.fragment.courseInfo.tag;
    collectInfo.playCount = this.fragment.courseInfo.totalCount;
    collectInfo.translateCount = this.fragment.courseInfo.translatedCount;
    collectInfo.account = this.fragment.getUserId();
    DoCollectFragment collectFragment = new DoCollectFragment(collectInfo, checked ? DoCollectFragment.COLLECT_TYPE_ADD : DoCollectFragment.COLLECT_TYPE_REMOVE);
    collectFragment.setListener(this.fragment);
    collectFragment.setTargetFragment(this.fragment, 0);
    // Added without a container, under the same tag that is looked up above.
    fragmentManager.beginTransaction().add(collectFragment, "DoCollectFragment").commit();
  }
}

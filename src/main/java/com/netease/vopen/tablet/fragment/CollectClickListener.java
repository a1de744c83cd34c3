package com.netease.vopen.tablet.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import vopen.db.CollectInfo;

class CollectClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  CollectClickListener(VopenDetailFragment paramVopenDetailFragment)
  {
    this.fragment = paramVopenDetailFragment;
  }

  public void onClick(View paramView)
  {
    FragmentManager localFragmentManager = this.fragment.getFragmentManager();
    DoCollectFragment localDoCollectFragment1 = (DoCollectFragment)localFragmentManager.findFragmentByTag("DoCollectFragment");
    if (localDoCollectFragment1 != null)
      localFragmentManager.beginTransaction().remove(localDoCollectFragment1).commit();
    CollectInfo localCollectInfo = new CollectInfo();
    boolean bool = this.fragment.collectCheckBox.isChecked();
    localCollectInfo.plid = this.fragment.courseInfo.plid;
    localCollectInfo.imageUrl = this.fragment.courseInfo.imageUrl;
    localCollectInfo.title = this.fragment.courseInfo.title;
    localCollectInfo.category = this.fragment.courseInfo.categories;
    localCollectInfo.tags = this.fragment.courseInfo.tag;
    localCollectInfo.playCount = this.fragment.courseInfo.totalCount;
    localCollectInfo.translateCount = this.fragment.courseInfo.translatedCount;
    localCollectInfo.account = this.fragment.getUserId();
    DoCollectFragment localDoCollectFragment2 = new DoCollectFragment(localCollectInfo, bool ? 1 : 2);
    localDoCollectFragment2.setListener(this.fragment);
    localDoCollectFragment2.setTargetFragment(this.fragment, 0);
    localFragmentManager.beginTransaction().add(localDoCollectFragment2, "DoCollectFragment").commit();
  }
}

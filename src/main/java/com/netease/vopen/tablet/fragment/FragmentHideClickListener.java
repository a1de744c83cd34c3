package com.netease.vopen.tablet.fragment;

import android.view.View;

class FragmentHideClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  FragmentHideClickListener(VopenDetailFragment paramVopenDetailFragment)
  {
    this.fragment = paramVopenDetailFragment;
  }

  public void onClick(View paramView)
  {
    CoursePlacardFragment localCoursePlacardFragment = (CoursePlacardFragment)this.fragment.getFragmentManager().findFragmentByTag("vopen_main_page_bottom_fragment_tag");
    if (localCoursePlacardFragment != null)
      localCoursePlacardFragment.hideDetail();
    SearchFragment localSearchFragment = (SearchFragment)this.fragment.getFragmentManager().findFragmentByTag("search_fragment");
    if (localSearchFragment != null)
      localSearchFragment.hideDetail();
  }
}

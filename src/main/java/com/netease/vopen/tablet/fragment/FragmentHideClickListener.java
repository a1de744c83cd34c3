/*
 * Hides the course detail in whichever host fragments are present, the placard fragment and the
 * search fragment, each found by its tag. Either may be absent, and both are handled if both
 * exist.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class FragmentHideClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  FragmentHideClickListener(VopenDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    CoursePlacardFragment placardFragment = (CoursePlacardFragment)this.fragment.getFragmentManager().findFragmentByTag("vopen_main_page_bottom_fragment_tag");
    if (placardFragment != null)
      placardFragment.hideDetail();
    SearchFragment searchFragment = (SearchFragment)this.fragment.getFragmentManager().findFragmentByTag("search_fragment");
    if (searchFragment != null)
      searchFragment.hideDetail();
  }
}

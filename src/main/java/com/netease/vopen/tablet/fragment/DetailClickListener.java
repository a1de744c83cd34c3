/*
 * Passes clicks on a detail view straight to VopenDetailFragment.toggleGrid with the clicked view.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class DetailClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  DetailClickListener(VopenDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    this.fragment.toggleGrid(view);
  }
}

package com.netease.vopen.tablet.fragment;

import android.view.View;

class DetailClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  DetailClickListener(VopenDetailFragment paramVopenDetailFragment)
  {
    this.fragment = paramVopenDetailFragment;
  }

  public void onClick(View paramView)
  {
    this.fragment.toggleGrid(paramView);
  }
}

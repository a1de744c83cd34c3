package com.netease.vopen.tablet.fragment;

import android.view.View;

class DownloadClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  DownloadClickListener(VopenDetailFragment paramVopenDetailFragment)
  {
    this.fragment = paramVopenDetailFragment;
  }

  public void onClick(View paramView)
  {
    DownloadDialogFragment localDownloadDialogFragment = (DownloadDialogFragment)this.fragment.getFragmentManager().findFragmentByTag("DownloadGridItemInfo");
    if (localDownloadDialogFragment == null)
      localDownloadDialogFragment = DownloadDialogFragment.newInstance(this.fragment.courseInfo);
    localDownloadDialogFragment.show(this.fragment.getFragmentManager(), "DownloadGridItemInfo");
  }
}

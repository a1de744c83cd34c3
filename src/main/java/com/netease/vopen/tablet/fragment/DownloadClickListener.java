/*
 * Shows the download dialog for the detail fragment's course. It reuses the DownloadDialogFragment
 * already under the "DownloadGridItemInfo" tag if there is one, and otherwise creates one from
 * courseInfo.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class DownloadClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  DownloadClickListener(VopenDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    DownloadDialogFragment dialogFragment = (DownloadDialogFragment)this.fragment.getFragmentManager().findFragmentByTag("DownloadGridItemInfo");
    // A reused dialog keeps the course it was first created with.
    if (dialogFragment == null)
      dialogFragment = DownloadDialogFragment.newInstance(this.fragment.courseInfo);
    dialogFragment.show(this.fragment.getFragmentManager(), "DownloadGridItemInfo");
  }
}

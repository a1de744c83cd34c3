/*
 * Opens the share dialog for the detail fragment's course when the network is connected, using the
 * course image, its title and the web URL of its first video. Offline it shows a network error tip
 * instead.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.ShareDialog;

import vopen.util.DeviceUtils;

import vopen.response.VideoInfo;

class ShareClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  ShareClickListener(VopenDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    // Requires videoList to hold at least one entry, since the first video's webUrl is the one
    // shared.
    if (DeviceUtils.isNetworkConnected(this.fragment.activity))
      ShareDialog.showDocumentDetailShareDialog(this.fragment.activity, this.fragment.courseInfo.imageUrl, ((VideoInfo)this.fragment.courseInfo.videoList.get(0)).webUrl, this.fragment.courseInfo.title, R.string.share_title);
    else
      this.fragment.Tips(R.string.str_net_error_or_invalid);
  }
}

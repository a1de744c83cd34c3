package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.ShareDialog;

import util.net.NetworkUtils;

import vopen.response.VideoInfo;

class ShareClickListener
  implements View.OnClickListener
{
  final VopenDetailFragment fragment;

  ShareClickListener(VopenDetailFragment paramVopenDetailFragment)
  {
    this.fragment = paramVopenDetailFragment;
  }

  public void onClick(View paramView)
  {
    if (NetworkUtils.isNetworkAvailable(this.fragment.activity))
      ShareDialog.showDocumentDetailShareDialog(this.fragment.activity, this.fragment.courseInfo.title, ((VideoInfo)this.fragment.courseInfo.videos.get(0)).webUrl, this.fragment.courseInfo.imageUrl, R.string.share_title);
    else
      this.fragment.Tips(R.string.str_net_error_or_invalid);
  }
}

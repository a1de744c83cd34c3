package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class NoopDialogClickListener
  implements DialogInterface.OnClickListener
{
  final VideoRelatedFragment fragment;

  NoopDialogClickListener(VideoRelatedFragment paramVideoRelatedFragment)
  {
    this.fragment = paramVideoRelatedFragment;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}

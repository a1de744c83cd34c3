package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class ClearCancelListener2
  implements DialogInterface.OnClickListener
{
  final CollectActionModeCallback callback;

  ClearCancelListener2(CollectActionModeCallback paramCollectActionModeCallback)
  {
    this.callback = paramCollectActionModeCallback;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}

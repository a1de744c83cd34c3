package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class DeleteCancelListener2
  implements DialogInterface.OnClickListener
{
  final CollectActionModeCallback callback;

  DeleteCancelListener2(CollectActionModeCallback paramCollectActionModeCallback)
  {
    this.callback = paramCollectActionModeCallback;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}

package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener2
  implements DialogInterface.OnClickListener
{
  final CollectActionModeCallback callback;

  DeleteConfirmListener2(CollectActionModeCallback paramCollectActionModeCallback)
  {
    this.callback = paramCollectActionModeCallback;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.callback.fragment.deleteSelected(0);
  }
}

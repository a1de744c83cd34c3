/*
 * Runs the collect deletion when the user confirms the delete dialog opened by
 * CollectActionModeCallback, by calling deleteSelected on that callback's fragment.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class CollectDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final CollectActionModeCallback callback;

  CollectDeleteConfirmListener(CollectActionModeCallback callback)
  {
    this.callback = callback;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.callback.fragment.deleteSelected(0);
  }
}

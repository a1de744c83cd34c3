/*
 * Dialog button listener that takes no action on click; it only holds the callback it was built
 * with.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class CollectDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final CollectActionModeCallback callback;

  CollectDeleteCancelListener(CollectActionModeCallback callback)
  {
    this.callback = callback;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}

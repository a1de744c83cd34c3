/*
 * A dialog button listener with an empty body; pressing its button has no effect beyond the
 * dialog's own dismissal.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class NoopDialogClickListener
  implements DialogInterface.OnClickListener
{
  final VideoRelatedFragment fragment;

  NoopDialogClickListener(VideoRelatedFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}

/*
 * Keeps the subtitle spacer in step with the player's controller panel. On open the spacer is
 * sized to the controller's height and shown. On close it is removed from layout, and any open
 * subtitle or course popup is dismissed.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.netease.vopen.tablet.view.ToggleCallback;

class PanelVisibilityListener
  implements ToggleCallback
{
  final VideoPlayFragment fragment;

  PanelVisibilityListener(VideoPlayFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClose()
  {
    this.fragment.subtitleBarSpace.setVisibility(View.GONE);
    if (this.fragment.subPopup != null)
      this.fragment.subPopup.dismiss();
    if (this.fragment.coursePopup != null)
      this.fragment.coursePopup.dismiss();
  }

  public void onOpen()
  {
    // Height is set before the spacer is shown, so it lays out at the controller's current height.
    this.fragment.subtitleBarSpace.getLayoutParams().height = this.fragment.controller.getControllerHeight();
    this.fragment.subtitleBarSpace.setVisibility(View.VISIBLE);
  }
}

package com.netease.vopen.tablet.fragment;

import com.netease.vopen.tablet.view.ToggleCallback;

class PanelVisibilityListener
  implements ToggleCallback
{
  final VideoPlayFragment fragment;

  PanelVisibilityListener(VideoPlayFragment paramVideoPlayFragment)
  {
    this.fragment = paramVideoPlayFragment;
  }

  public void onClose()
  {
    this.fragment.subtitlePanel.setVisibility(8);
    if (this.fragment.menuDialog != null)
      this.fragment.menuDialog.dismiss();
    if (this.fragment.settingsDialog != null)
      this.fragment.settingsDialog.dismiss();
  }

  public void onOpen()
  {
    this.fragment.subtitlePanel.getLayoutParams().height = this.fragment.panel.getPanelHeight();
    this.fragment.subtitlePanel.setVisibility(0);
  }
}

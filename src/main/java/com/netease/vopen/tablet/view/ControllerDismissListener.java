/*
 * When the controller popup closes, informs the visibility listener if there is one and clears the
 * showing flag that the progress ticker checks before rescheduling.
 */
package com.netease.vopen.tablet.view;

import android.widget.PopupWindow;

class ControllerDismissListener implements PopupWindow.OnDismissListener {
	
	final MyMediaController controller;
	
	ControllerDismissListener(MyMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onDismiss() {
		if (controller.visibilityListener != null)
			controller.visibilityListener.onClose();
		controller.controllerShowing	= false;
	}
}

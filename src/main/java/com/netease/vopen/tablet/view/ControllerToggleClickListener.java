/*
 * On a tap, switches the controller between full-screen and normal mode, then passes the tapped
 * view to the controller's click notification.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

class ControllerToggleClickListener implements View.OnClickListener {

	final MyMediaController controller;
	
	ControllerToggleClickListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		controller.setFullScreen(!controller.fullScreen);
		controller.notifyViewClick(v);
	}
}

/*
 * Toggles playback on a tap and restarts the controller's hide countdown with the default timeout.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

class ControllerPlayPauseClickListener implements View.OnClickListener {

	final MyMediaController controller;
	
	ControllerPlayPauseClickListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		controller.togglePlayPause();
		controller.show(MyMediaController.DEFAULT_TIMEOUT_MS);
	}
}

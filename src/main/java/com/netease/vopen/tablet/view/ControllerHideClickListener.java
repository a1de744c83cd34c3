/*
 * Hides the media controller whenever the view it is attached to is clicked.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

class ControllerHideClickListener implements View.OnClickListener {

	final MyMediaController controller;
	
	ControllerHideClickListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		controller.hide();
	}
}

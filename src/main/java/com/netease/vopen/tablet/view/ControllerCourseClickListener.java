/*
 * On a course-button tap, shows the controller with its default timeout, then notifies the
 * view-click callback if one is set.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

class ControllerCourseClickListener implements View.OnClickListener {

	final MyMediaController controller;
	
	ControllerCourseClickListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		controller.showDefault();
		if (controller.viewClickCallback != null)
			controller.viewClickCallback.onCourseClick();
	}
}

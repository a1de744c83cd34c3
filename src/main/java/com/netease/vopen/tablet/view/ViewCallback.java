/*
 * Callback for full-screen, subtitle and course clicks from a view.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

public interface ViewCallback {
	void onFullScreenClick(View myView);
	void onSubtitleClick();
	void onCourseClick();
}

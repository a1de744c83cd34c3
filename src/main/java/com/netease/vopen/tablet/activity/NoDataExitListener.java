/*
 * Dialog button handler that finishes the play activity's host only while getCourseInfo returns
 * null, leaving it open once a course is loaded.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;

class NoDataExitListener implements  DialogInterface.OnClickListener {
	final VopenPlayActivity activity;

	NoDataExitListener(VopenPlayActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 重写点击监听
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.activity.getCourseInfo() == null) {
			this.activity.activity.finish();
		}
	}
}

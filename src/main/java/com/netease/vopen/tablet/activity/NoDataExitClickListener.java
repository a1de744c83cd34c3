/*
 * Closes the play activity from a dialog button when no course info has been loaded; with course
 * info present the click does nothing.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;

class NoDataExitClickListener implements DialogInterface.OnClickListener {
	final VopenPlayActivity activity;

	NoDataExitClickListener(VopenPlayActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 重载方法
	 */
	public void onClick(DialogInterface dialog, int which){

		if (this.activity.getCourseInfo() == null) {
			this.activity.activity.finish();
		}
	}
}

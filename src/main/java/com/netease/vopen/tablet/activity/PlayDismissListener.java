/*
 * On dialog dismissal, removes the detail fragment and finishes the activity unless a course was
 * loaded. It then clears isCourseLoaded, so the next dismissal finishes unless the flag is set
 * again.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;

class PlayDismissListener implements DialogInterface.OnDismissListener {
	
	final VopenPlayActivity activity;

	PlayDismissListener(VopenPlayActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 重写方法
	 */
	public void onDismiss(DialogInterface dialog){
		
		this.activity.removeDetailFragment();

		if (!this.activity.isCourseLoaded) {
			this.activity.activity.finish();
		}

		this.activity.isCourseLoaded = false;
	}
}

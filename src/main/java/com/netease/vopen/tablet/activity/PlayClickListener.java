/*
 * Routes clicks on the play screen's action items by comparing the clicked view with the
 * activity's collect, share and download views. Any other view falls through to reportError.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final VopenPlayActivity activity;

	PlayClickListener(VopenPlayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写监听
	 */
	@Override
	public void onClick(View v) {
		if (v == this.activity.collectItem) {
			this.activity.collectCourse(v);
		} else if (v == this.activity.shareItem) {
			this.activity.shareCourse();
		} else if (v == this.activity.downloadItem) {
			this.activity.showDownloadMenu(v);
		} else {
			this.activity.reportError();
		}
	}
}

/*
 * Switches the preference screen between its account and download tabs. The clicked tab is
 * selected, the other deselected, and only the matching frame is left visible. Clicks from any
 * other view change nothing.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final VopenPreferenceActivity activity;

	TabClickListener(VopenPreferenceActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重写
	 */
	public void onClick(View v) {
		if (v == this.activity.accountTab) {
			this.activity.downloadTab.setSelected(false);
			this.activity.accountTab.setSelected(true);
			this.activity.downloadFrame.setVisibility(View.GONE);
			this.activity.accountFrame.setVisibility(View.VISIBLE);
		} else if (v == this.activity.downloadTab) {
			this.activity.accountTab.setSelected(false);
			this.activity.downloadTab.setSelected(true);
			this.activity.accountFrame.setVisibility(View.GONE);
			this.activity.downloadFrame.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Fills AboutActivity's about screen from the result of an about-info request. On success or error
 * it hides the loading view, shows the text view, and writes either the formatted info or a
 * network-error message. Callbacks whose task id differs from the activity's aboutRequestId are
 * ignored, so the activity must store that id when it starts the request.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;

import com.netease.vopen.tablet.R;

import vopen.api.ApiCallback;
import vopen.response.AboutInfo;

class AboutInfoListener extends ApiCallback {
	final AboutActivity activity;

	AboutInfoListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 获取信息
	 */
	@Override
	public void onGetAboutInfo(int taskId, AboutInfo result) {
		// Only reacts to the request the activity is waiting for; other tasks reaching this
		// callback pass through unchanged.
		if (taskId == this.activity.aboutRequestId) {
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.aboutText.setVisibility(View.VISIBLE);
			String showText = null;
			// A null result leaves showText null, which falls through to the error message below.
			if (result != null) {
				StringBuffer stringBuffer = new StringBuffer();
				// Each paragraph is indented with spaces and followed by a blank line; foreword
				// and remark share one paragraph.
				stringBuffer.append("       ").append(result.name).append("\n\n").append("       ")
						.append(this.activity.getString(R.string.aboutpage_weburl)).append(result.webOpenUrl).append("\n\n")
						.append("       ").append(result.foreword).append(result.remark).append("\n\n       ")
						.append(result.intro);
				showText = stringBuffer.toString();
			}
			if (showText != null) {
				this.activity.aboutText.setText(showText);
			} else {
				this.activity.aboutText.setText(R.string.str_net_error_or_invalid);
			}
		}
	}

	/**
	 * 错误处理
	 */
	@Override
	public void onGetAboutInfoError(int taskId, int errorType, String error) {
		if (taskId == this.activity.aboutRequestId) {
			// The error string is shown first, then the loading view is swapped for the same
			// fallback text used for a null result.
			this.activity.showError(error);
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.aboutText.setVisibility(View.VISIBLE);
			this.activity.aboutText.setText(R.string.str_net_error_or_invalid);
		}
	}
}

/*
 * Maps a download status code in msg.what to a tip on the play screen. Codes 4 to 8 also start the
 * download whose id is in msg.arg1, and codes 2 and 3 report an existing download. Code 1 reports
 * completion, and any other code reports failure.
 */
package com.netease.vopen.tablet.activity;

import android.os.Handler;
import android.os.Message;

import com.netease.vopen.tablet.R;

class DownloadHandler extends Handler {
	final VopenPlayActivity activity;

	DownloadHandler(VopenPlayActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 处理信息
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int tipsId;
		switch (msg.what) {
		case 1:
			tipsId = R.string.str_download_finish_tips;
			break;
		case 2:
		case 3:
			tipsId = R.string.str_download_exist_tips;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// For these codes arg1 must carry the download id, since it is passed straight to
			// startDownload.
			this.activity.startDownload(msg.arg1, true);
			tipsId = R.string.str_download_begin_tips;
			break;
		default:
			tipsId = R.string.str_download_failed_tips;
			break;
		}
		this.activity.showTips(tipsId);
	}
}

package com.netease.vopen.tablet.view;

import android.os.Handler;
import android.os.Message;

/**
 * 负责处理字幕
 */
class SubtitleHandler implements Handler.Callback {

	final SubtitleView subtitleView;
	
	SubtitleHandler(SubtitleView subtitleView) {
		this.subtitleView = subtitleView;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = true;
		long delay = 200;
		
		switch (msg.what) {
		case 1: 
			if (subtitleView.videoView != null && subtitleView.videoView.isPlaying()) {
				delay = subtitleView.updateSubtitle();
				if (delay >= 200) {
					delay = 200; // 每200毫秒尝试更新字幕
				}
			}
			
			msg = subtitleView.handler.obtainMessage(1);
			subtitleView.handler.sendMessageDelayed(msg, delay);
			break;
		default:
			ret = false;
		}
		
		return ret;
	}
}

/*
 * Runs the subtitle refresh loop. Each update message refreshes the subtitle while the video plays
 * and then schedules the next update, so the loop keeps running while playback is paused.
 */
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
		long delay = SubtitleView.DEFAULT_DELAY;
		
		switch (msg.what) {
		case SubtitleView.MSG_UPDATE: 
			if (subtitleView.videoView != null && subtitleView.videoView.isPlaying()) {
				delay = subtitleView.updateSubtitle();
				// The delay returned by updateSubtitle is capped at the default, so subtitles are
				// checked at least that often.
				if (delay >= SubtitleView.DEFAULT_DELAY) {
					delay = SubtitleView.DEFAULT_DELAY; // 每200毫秒尝试更新字幕
				}
			}
			
			msg = subtitleView.handler.obtainMessage(SubtitleView.MSG_UPDATE);
			subtitleView.handler.sendMessageDelayed(msg, delay);
			break;
		default:
			ret = false;
		}
		
		return ret;
	}
}

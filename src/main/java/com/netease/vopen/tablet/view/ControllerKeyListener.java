/*
 * Lets the center and Enter keys act on the full-screen rewind and fast-forward buttons. Key-down
 * pauses playback and moves the position one step; key-up resumes playback if that press paused
 * it.
 */
package com.netease.vopen.tablet.view;

import android.view.KeyEvent;
import android.view.View;

class ControllerKeyListener implements View.OnKeyListener {

	final MyMediaController controller;
	
	ControllerKeyListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// A step press first pauses a playing player and sets pendingShow, which the
				// key-up branch below checks.
				if (v == controller.rewindButtonFull) {
					// 暂停播放
					if (controller.mediaPlayer.isPlaying()) {
						controller.pendingShow = true;
						controller.pauseIfPlaying();
					}
					controller.rewind();
					return true;
				} else
				if (v == controller.fastForwardButtonFull) {
					// 暂停播放
					if (controller.mediaPlayer.isPlaying()) {
						controller.pendingShow = true;
						controller.pauseIfPlaying();
					}
					controller.fastForward();
				}
				// Every center or Enter key-down is consumed here, whichever view has focus.
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP && controller.pendingShow) {
				// 开始播放
				controller.startIfPaused();
				// Clearing the flag means a second key-up without a new pause does not call
				// startIfPaused again.
				controller.pendingShow = false;
				controller.updateProgress();
				return true;
			}
		}
		
		return false;
	}
}

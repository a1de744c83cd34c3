/*
 * Handles taps on the media controller's full-screen rewind and fast-forward buttons, moving the
 * position one step per tap.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {

	final MyMediaController controller;
	
	ControllerClickListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		if (v == controller.rewindButtonFull) {
			// 暂停播放
			if (controller.mediaPlayer.isPlaying()) {
				// Records that this step paused playback, so a later release handler knows to
				// resume it; it is set only when the player was actually playing.
				controller.pendingShow = true;
				controller.pauseIfPlaying();
			}
		    controller.rewind();
		} else if (v == controller.fastForwardButtonFull) {
			// 暂停播放
			if (controller.mediaPlayer.isPlaying()) {
				controller.pendingShow = true;
				controller.pauseIfPlaying();
			}
		    controller.fastForward();
		}
	}
}

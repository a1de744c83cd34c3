/*
 * Toggles mute by moving the volume seek bar to zero and back; the seek bar's listener then
 * applies the change to the music stream.
 */
package com.netease.vopen.tablet.view;

import android.media.AudioManager;
import android.view.View;

class VolumeMuteClickListener implements View.OnClickListener {

	final MyMediaController controller;
	
	VolumeMuteClickListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		// A nonzero saved volume marks the muted state; a tap restores that volume and clears the
		// saved value.
		if (controller.savedVolume != 0) {
			// 恢复原音量
			controller.voiceSeekBar.setProgress(controller.savedVolume);
			controller.savedVolume = 0;
		} else {
			controller.savedVolume = controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			controller.voiceSeekBar.setProgress(0);
		}
		
		controller.show(MyMediaController.DEFAULT_TIMEOUT_MS);
	}
}

/*
 * Applies volume seek-bar changes to the music stream and switches the speaker icon between the
 * muted and unmuted images, keeping the controller visible during a drag.
 */
package com.netease.vopen.tablet.view;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.netease.vopen.tablet.R;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final MyMediaController controller;
	
	VolumeSeekBarListener(MyMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (controller.audioManager != null) {
			// This also runs for programmatic changes, which is how the mute button's setProgress
			// calls reach the audio stream; flag 0 requests no system volume UI.
			controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
		if (controller.voiceButton != null) {
			if (progress <= 0) {
				controller.voiceButton.setImageResource(R.drawable.play_no_voice_btn_selector);
			} else {
				controller.voiceButton.setImageResource(R.drawable.play_voice_btn_selector);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		controller.show(3600000);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		controller.show(MyMediaController.DEFAULT_TIMEOUT_MS);
	}

}

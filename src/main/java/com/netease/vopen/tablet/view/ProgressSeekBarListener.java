/*
 * Connects the playback seek bar to the player. Dragging seeks and updates both time labels.
 * During a drag the controller stays visible and the progress ticker is halted so it does not move
 * the thumb.
 */
package com.netease.vopen.tablet.view;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final MyMediaController controller;
	
	ProgressSeekBarListener(MyMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (!fromUser) {
		    // We're not interested in programmatically generated changes to
		    // the progress bar's position.
		    return;
		}

		long duration = controller.mediaPlayer.getDuration();
		// Treats progress as thousandths of the duration: 250 with a duration of 200,000 ms gives
		// 50,000 ms. The multiplication is done in long arithmetic.
		long newposition = (duration * progress) / 1000L;
		controller.mediaPlayer.seekTo( (int) newposition);
        if (controller.currentTimeText != null)
        	controller.currentTimeText.setText(controller.formatTime( (int) newposition));
        if (controller.currentTimeTextFull != null)
        	controller.currentTimeTextFull.setText(controller.formatTime( (int) newposition));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A one-hour timeout keeps the controller visible for the whole drag.
		controller.show(3600000);
		controller.userSeeking = true;
		controller.handler.removeMessages(MyMediaController.MSG_SHOW_PROGRESS);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		controller.userSeeking = false;
		controller.updateProgress();
		controller.updatePlayPauseImage();
		controller.show(MyMediaController.DEFAULT_TIMEOUT_MS);

	    // Ensure that progress is properly updated in the future.
		controller.handler.sendEmptyMessage(MyMediaController.MSG_SHOW_PROGRESS);
	}

}

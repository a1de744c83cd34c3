/*
 * Starts repeated seeking when the full-screen fast-forward or rewind button is pressed and stops
 * it on release or cancel, by posting messages to the controller's handler. A press pauses
 * playback first, and the stop message resumes it later.
 */
package com.netease.vopen.tablet.view;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {
	
	final MyMediaController controller;
	
	ControllerTouchListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	// 暂停播放
   			if (controller.mediaPlayer != null && controller.mediaPlayer.isPlaying()) {
   				// The pause comes before the button check, so it applies to every view this
   				// listener is attached to.
   				controller.pauseIfPlaying();
   				controller.pendingShow = true;
   			}
   			
        	if (v == controller.fastForwardButtonFull) {
        		controller.handler.sendEmptyMessage(MyMediaController.MSG_FAST_FORWARD);
        	} else if (v == controller.rewindButtonFull) {
        		controller.handler.sendEmptyMessage(MyMediaController.MSG_REWIND);
        	}
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
        		|| event.getAction() == MotionEvent.ACTION_UP) {
        	if (v == controller.fastForwardButtonFull) {
        		controller.handler.sendEmptyMessage(MyMediaController.MSG_STOP_FAST_FORWARD);
        	} else if (v == controller.rewindButtonFull) {
        		controller.handler.sendEmptyMessage(MyMediaController.MSG_STOP_REWIND);
        	}
        }
        // Returning false leaves the event to the view's own click and long-click handling.
        return false;
	}
}

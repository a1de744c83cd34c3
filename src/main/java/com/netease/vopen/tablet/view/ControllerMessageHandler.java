/*
 * Runs the media controller's timed work on its handler's thread: hiding, a progress ticker, and
 * rewind and fast-forward that repeat until a matching stop message arrives. The touch listener
 * posts the start and stop messages. The stop cases also resume playback when pendingShow shows
 * that the press paused it.
 */
package com.netease.vopen.tablet.view;

import android.os.Handler;
import android.os.Message;

class ControllerMessageHandler extends Handler {

	final MyMediaController controller;
	
	ControllerMessageHandler(MyMediaController controller) {
		this.controller = controller;
	}

    @Override
    public void handleMessage(Message msg) {
		int pos;
        switch (msg.what) {
            case MyMediaController.MSG_FADE_OUT:
                controller.hide();
                break;
            case MyMediaController.MSG_SHOW_PROGRESS:
                pos = controller.updateProgress();
                if (!controller.userSeeking && controller.controllerShowing && controller.mediaPlayer.isPlaying()) {
                    msg = obtainMessage(MyMediaController.MSG_SHOW_PROGRESS);
                    // Reschedules for the next whole second of playback: at 12,340 ms the delay is
                    // 1000 - 340 = 660 ms. The tick stops while the user drags, when the
                    // controller is hidden, or when playback is paused.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
                break;
            case MyMediaController.MSG_FAST_FORWARD:
            	controller.fastForward();
            	msg = obtainMessage(MyMediaController.MSG_FAST_FORWARD);
            	// Steps again every 100 ms while the button is held down.
            	sendMessageDelayed(msg, 100);
            	break;
            case MyMediaController.MSG_REWIND:
            	controller.rewind();
            	msg = obtainMessage(MyMediaController.MSG_REWIND);
            	sendMessageDelayed(msg, 100);
            	break;
            case MyMediaController.MSG_STOP_FAST_FORWARD:
            	 // 开始播放
    			if (controller.pendingShow) {
    				controller.startIfPaused();
    				controller.pendingShow = false;
    			}
            	// Removing the queued repeat message is what ends the 100 ms loop.
            	removeMessages(MyMediaController.MSG_FAST_FORWARD);
            	break;
            case MyMediaController.MSG_STOP_REWIND:
            	 // 开始播放
    			if (controller.pendingShow) {
    				controller.startIfPaused();
    				controller.pendingShow = false;
    			}
            	removeMessages(MyMediaController.MSG_REWIND);
            	break;
        }
    }
}

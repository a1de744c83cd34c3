/*
 * On a long press of the full-screen rewind or fast-forward button, pauses a playing player and
 * moves the position one step.
 */
package com.netease.vopen.tablet.view;

import android.util.Log;
import android.view.View;

class ControllerLongClickListener implements View.OnLongClickListener {

	final MyMediaController controller;
	
	ControllerLongClickListener(MyMediaController controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onLongClick(View v) {
		Log.e("test", "v:" + v);
	    if (v == controller.rewindButtonFull) {
			// 暂停播放
	    	if (controller.mediaPlayer.isPlaying()) {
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
	    } else {
	    	// Returning false for other views leaves the long press unconsumed.
	    	return false;
	    }
	    return true;
	}
}

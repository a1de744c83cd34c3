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
            case 1:
                controller.hide();
                break;
            case 2:
                pos = controller.updateProgress();
                if (!controller.userSeeking && controller.controllerShowing && controller.mediaPlayer.isPlaying()) {
                    msg = obtainMessage(2);
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
                break;
            case 3:
            	controller.fastForward();
            	msg = obtainMessage(3);
            	sendMessageDelayed(msg, 100);
            	break;
            case 4:
            	controller.rewind();
            	msg = obtainMessage(4);
            	sendMessageDelayed(msg, 100);
            	break;
            case 5:
            	 // 开始播放
    			if (controller.pendingShow) {
    				controller.startIfPaused();
    				controller.pendingShow = false;
    			}
            	removeMessages(3);
            	break;
            case 6:
            	 // 开始播放
    			if (controller.pendingShow) {
    				controller.startIfPaused();
    				controller.pendingShow = false;
    			}
            	removeMessages(4);
            	break;
        }
    }
}

/*
 * A frame layout for the media controller that handles media keys as they are pressed. Every
 * key-down first shows the controller. The pause, play, rewind and fast-forward keys are then
 * handled and consumed here.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

class ControllerKeyFrameLayout extends FrameLayout {

	final MyMediaController controller;
	
    public ControllerKeyFrameLayout(
    		MyMediaController controller, Context context) {
        super(context);
        this.controller = controller;
        // Lets the layout take focus in touch mode so that key events reach dispatchKeyEvent.
        setFocusableInTouchMode(true);
    }
   
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        	// Runs for every key-down, including keys not handled below, so any key press keeps
        	// the controller visible.
        	controller.showDefault();
        	if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
        		controller.pauseIfPlaying();
        		return true;
        	} else 
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
            	controller.startIfPaused();
        		return true;
        	} else 
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
            	controller.rewind();
        		return true;
        	} else
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            	controller.fastForward();
        		return true;
        	}
        }
        
        // Key-up events and all other keys fall through to normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}

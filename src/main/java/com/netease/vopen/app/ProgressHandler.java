/*
 * Handler behind the application's progress polling. Message 0 checks the global progress and
 * reschedules itself every 1000 ms while checkProgress returns true. Message 1 checks once, using
 * values carried in arg1 and arg2.
 */
package com.netease.vopen.app;

import android.os.Handler;
import android.os.Message;

import vopen.app.BaseApplication;

class ProgressHandler extends Handler {
    
    final VopenApplication owner;

    ProgressHandler(VopenApplication owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            if(owner.checkProgress(BaseApplication.getCurrentProgress(), BaseApplication.getTotalProgress())) {
                sendMessageDelayed(obtainMessage(0), 1000);
            }
            break;
        case 1:
            owner.checkProgress(msg.arg1, msg.arg2);
            break;
        }
    }
}

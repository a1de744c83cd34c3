package com.netease.vopen.app;

import android.database.ContentObserver;
import android.os.Handler;

class LoginAccountObserver extends ContentObserver {
    
    final VopenApplication owner;

    LoginAccountObserver(VopenApplication this$0, Handler handler) {
        super(handler);
        owner = this$0;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        owner.refreshLoginAccount();
    }
}

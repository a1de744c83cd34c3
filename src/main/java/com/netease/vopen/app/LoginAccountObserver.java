/*
 * Content observer that, on any change notification, makes the application reload its login
 * account, which may broadcast a login change.
 */
package com.netease.vopen.app;

import android.database.ContentObserver;
import android.os.Handler;

class LoginAccountObserver extends ContentObserver {
    
    final VopenApplication owner;

    LoginAccountObserver(VopenApplication owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        owner.refreshLoginAccount();
    }
}

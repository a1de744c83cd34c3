/*
 * Returns true only for the search key, so a welcome dialog swallows that key while every other
 * key, back included, keeps its normal handling.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WelcomeKeyListener implements DialogInterface.OnKeyListener {

    final WelcomeActivity activity;

    WelcomeKeyListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return (keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}

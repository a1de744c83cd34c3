/*
 * Closes the welcome activity when the dialog button it is attached to is pressed; the button
 * index is ignored.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;

class WelcomeExitListener implements DialogInterface.OnClickListener {

    final WelcomeActivity activity;

    WelcomeExitListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}

/*
 * Dialog button listener that takes no action on any click, leaving the dialog's own behaviour
 * unchanged.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final VopenMainActivity activity;

    NoOpClickListener(VopenMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

/*
 * Dialog button listener that finishes the main activity when any button of the dialog is clicked,
 * whatever the which value.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {

    final VopenMainActivity activity;

    FinishClickListener(VopenMainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.finish();
    }
}

/*
 * Handles the cancel button of the clear-all-records dialog. Pressing it does nothing, so the
 * dialog just closes and no records are touched.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {

    final PlayRecordActionCallback receiver;

    ClearCancelListener(PlayRecordActionCallback receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}

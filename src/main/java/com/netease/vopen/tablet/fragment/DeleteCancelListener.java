/*
 * Handles the cancel button of the delete-selected-records dialog. It does nothing, so the dialog
 * closes and the checked records stay.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final PlayRecordActionCallback receiver;

    DeleteCancelListener(PlayRecordActionCallback receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}

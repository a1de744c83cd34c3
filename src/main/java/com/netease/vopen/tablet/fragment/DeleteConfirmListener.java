/*
 * Handles the confirm button of the delete dialog by asking the play record fragment to run action
 * code 0, the code this dialog uses for deleting.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final PlayRecordActionCallback receiver;

    DeleteConfirmListener(PlayRecordActionCallback receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.fragment.performAction(0);
    }
}

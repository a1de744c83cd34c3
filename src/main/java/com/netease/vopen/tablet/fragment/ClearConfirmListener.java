/*
 * Handles the confirm button of the clear dialog by asking the play record fragment to run action
 * code 1, the code this dialog uses for clearing.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {

    final PlayRecordActionCallback receiver;

    ClearConfirmListener(PlayRecordActionCallback receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.fragment.performAction(1);
    }
}

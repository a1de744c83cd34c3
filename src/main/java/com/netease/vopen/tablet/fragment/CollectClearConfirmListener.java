/*
 * Confirm button of the clear dialog: calls deleteSelected with argument 1 on the owning
 * callback's fragment.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class CollectClearConfirmListener implements DialogInterface.OnClickListener {
    final CollectActionModeCallback owner;

    CollectClearConfirmListener(final CollectActionModeCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        owner.fragment.deleteSelected(1);
    }
}

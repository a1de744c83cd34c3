/*
 * Ends the collection fragment's sync by calling finishSync whenever the dialog this listener is
 * attached to is cancelled.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class CollectCancelListener implements DialogInterface.OnCancelListener {
    final CollectFragment fragment;

    CollectCancelListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.finishSync();
    }


}

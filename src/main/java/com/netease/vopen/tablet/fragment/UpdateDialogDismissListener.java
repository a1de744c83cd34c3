/*
 * Closes the update dialog fragment by calling dismiss, whichever view was clicked.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class UpdateDialogDismissListener implements View.OnClickListener {

    final UpdateDialogFragment fragment;

    UpdateDialogDismissListener(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}

/*
 * Forwards a click on the submit control to CheckErrorActivity.onConfirmClick with the clicked
 * view.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;

class CheckErrorSubmitClickListener implements View.OnClickListener {

    final CheckErrorActivity activity;

    CheckErrorSubmitClickListener(CheckErrorActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onConfirmClick(view);
    }
}

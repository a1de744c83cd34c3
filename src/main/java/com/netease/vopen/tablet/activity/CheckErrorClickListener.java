/*
 * Routes a click on its view to CheckErrorActivity.onCancelClick, passing the clicked view along.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;

class CheckErrorClickListener implements View.OnClickListener {

    final CheckErrorActivity activity;

    CheckErrorClickListener(CheckErrorActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onCancelClick(v);
    }
}

/*
 * Cancelling the login progress dialog stops the pending login and then the sync request, since
 * one dialog covers both.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.cancelLogin();
        activity.cancelSync();
    }
}

/*
 * Cancelling the account management progress dialog stops both the pending login and the favorite
 * sync, since one dialog covers both steps.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;

class AccountManageCancelListener implements DialogInterface.OnCancelListener {

    final VopenPreferenceActivity.AccountManageFragment fragment;

    AccountManageCancelListener(VopenPreferenceActivity.AccountManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        fragment.cancelLogin();
        fragment.cancelSync();
    }
}

/*
 * Reloads the fragment's account list on any broadcast this receiver gets; the intent's action and
 * extras are not inspected.
 */
package com.netease.vopen.tablet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountManageReceiver extends BroadcastReceiver {

    final VopenPreferenceActivity.AccountManageFragment fragment;

    AccountManageReceiver(VopenPreferenceActivity.AccountManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshAccounts();
    }
}

/*
 * Receives login and favorite sync results for the account management screen. Each handler acts
 * only when the id matches the fragment's pending task id and then resets it to -1, so results
 * from cancelled or older requests are ignored. A successful login reloads the account list, then
 * either starts a sync, which keeps the progress dialog open, or closes the dialog. Sync success
 * and sync failure both close the dialog, show a toast and broadcast the SYNCDATA intent.
 */
package com.netease.vopen.tablet.activity;

import android.content.Intent;
import android.widget.Toast;

import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;

import java.util.List;

import vopen.api.ApiCallback;
import vopen.db.DownloadDao;
import common.log.Logger;

class AccountManageLoginCallback extends ApiCallback {

    final VopenPreferenceActivity.AccountManageFragment fragment;

    AccountManageLoginCallback(VopenPreferenceActivity.AccountManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogin(int id, String msg) {
        if (id == fragment.loginTaskId) {
            // Clearing the id at once means a repeated callback for the same request is dropped.
            fragment.loginTaskId = -1;
            Logger.debug("VopenPreferenceActivity", "onLogin ");
            fragment.accounts = DownloadDao.getAccounts(fragment.context);
            if (ConnectivityUtil.isSyncEnabled(fragment.context)) {
                fragment.syncData();
            } else {
                // When sync is enabled the dialog stays open, and onSyncFavorite closes it later.
                if (fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
            }
        }
    }

    @Override
    public void onLoginError(int id, int errorCode, String msg) {
        if (id == fragment.loginTaskId) {
            fragment.loginTaskId = -1;
            Logger.debug("VopenPreferenceActivity", "onLoginError ");
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.cancel();
            }
            Toast.makeText(fragment.context, R.string.login_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSyncFavorite(int id, List list) {
        if (id == fragment.syncTaskId) {
            fragment.syncTaskId = -1;
            fragment.progressDialog.cancel();
            Toast.makeText(fragment.context, R.string.sync_collect_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("com.netease.vopen.tablet.SYNCDATA");
            fragment.getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onSyncFavoriteError(int id, int errorCode, String msg) {
        if (id == fragment.syncTaskId) {
            fragment.syncTaskId = -1;
            fragment.progressDialog.cancel();
            Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("com.netease.vopen.tablet.SYNCDATA");
            fragment.getActivity().sendBroadcast(intent);
        }
    }
}

/*
 * Handles results of login and of the follow-up favorite sync for LoginActivity. Login success and
 * both sync results act only when the id matches the pending request id, but login errors are
 * handled for any id. After login the activity either starts a sync or finishes at once. Whether
 * the sync succeeds or fails, the activity then finishes, returning RESULT_OK first when
 * postComment is set.
 */
package com.netease.vopen.tablet.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;

import java.util.List;

import vopen.api.ApiCallback;

class LoginCallback extends ApiCallback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(int id, String msg) {
        if (id == activity.loginRequestId) {
            activity.progressDialog.dismiss();
            // The login button is enabled again here and on error, so another attempt is possible
            // while the activity stays open.
            activity.loginButton.setEnabled(true);
            if (ConnectivityUtil.isSyncEnabled(activity.activity)) {
                activity.syncData();
            } else {
                if (activity.postComment) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }
        }
    }

    @Override
    public void onLoginError(int errorId, int errorCode, String msg) {
        activity.progressDialog.cancel();
        activity.loginButton.setEnabled(true);
        activity.showError(msg);
    }

    @Override
    public void onSyncFavorite(int id, List list) {
        if (id == activity.syncRequestId) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity.activity, R.string.sync_collect_success, Toast.LENGTH_SHORT).show();
            activity.sendBroadcast(new Intent("com.netease.vopen.tablet.SYNCDATA"));
            if (activity.postComment) {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        }
    }

    @Override
    public void onSyncFavoriteError(int errorId, int errorCode, String msg) {
        if (errorId == activity.syncRequestId) {
            activity.progressDialog.cancel();
            activity.showError(msg);
            if (activity.postComment) {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        }
    }
}

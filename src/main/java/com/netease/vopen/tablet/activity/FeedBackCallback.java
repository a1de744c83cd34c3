/*
 * Drives the two-step feedback submission. The log post result goes to submitFeedback, as the
 * response on success or null on error, so feedback is sent either way. The feedback result then
 * closes the progress dialog and shows a toast; on success the activity finishes one second later,
 * while on error it stays open.
 */
package com.netease.vopen.tablet.activity;

import android.os.Handler;
import android.widget.Toast;

import com.netease.vopen.tablet.R;

import vopen.api.ApiCallback;
import common.log.Logger;

class FeedBackCallback extends ApiCallback {

    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onPostLog(int requestId, String response) {
        Logger.verbose("FeedBackActivity", "onPostLog");
        activity.submitFeedback(response);
    }

    @Override
    public void onPostLogError(int requestId, int errorCode, String msg) {
        Logger.verbose("FeedBackActivity", " onPostLogError err");
        activity.submitFeedback(null);
    }

    @Override
    public void onFeedBackNew(int requestId) {
        Logger.verbose("FeedBackActivity", "onFeedBackNew");
        if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        Toast.makeText(activity, R.string.str_post_feedback_success, Toast.LENGTH_SHORT).show();
        // The Handler binds to the calling thread's looper, so this callback must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new FeedBackFinishRunnable(this), 1000);
    }

    @Override
    public void onFeedBackNewError(int errId, int errorCode,
                                   String msg) {
        Logger.verbose("FeedBackActivity", "onFeedBackNewError");
        if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        Toast.makeText(activity, activity.getString(R.string.str_post_feedback_fail) + msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the result of submitting an error report from CheckErrorActivity. Both outcomes close
 * the submit dialog if it exists and is showing, then show a message; only success finishes the
 * activity, so after a failure the screen stays open for another try.
 */
package com.netease.vopen.tablet.activity;

import com.netease.vopen.tablet.R;

import vopen.api.ApiCallback;

class CheckErrorFeedBackCallback extends ApiCallback {

    final CheckErrorActivity activity;

    CheckErrorFeedBackCallback(CheckErrorActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onFeedBack(int id) {
        if (null != activity.submitDialog && activity.submitDialog.isShowing()) {
            activity.submitDialog.dismiss();
        }
        activity.showMessage(activity.getString(R.string.str_check_error_submit_suc));
        activity.finish();
    }

    @Override
    public void onFeedBackError(int id, int errorCode, String msg) {
        if (null != activity.submitDialog && activity.submitDialog.isShowing()) {
            activity.submitDialog.dismiss();
        }
        activity.showMessage(activity.getString(R.string.str_check_error_submit_failed) + msg);
    }
}

/*
 * Checks and starts a feedback submission. The message and email are read from the edit fields,
 * and the email is stored under feedback_email before any check, so it is kept even when
 * submission stops. Checks run in order: message empty after trimming, then no network, then
 * trimmed length over 500; only when all pass is the progress dialog shown and the log upload
 * begun, whose result FeedBackCallback handles.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;

import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;

import vopen.api.ApiClient;
import vopen.util.DeviceUtils;
import com.netease.util.StringUtils;

class FeedBackSubmitClickListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedBackSubmitClickListener(FeedBackActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        activity.message = activity.messageEdit.getText().toString();
        activity.email = activity.emailEdit.getText().toString();
        ConnectivityUtil.putString(activity.activity, "feedback_email", activity.email);
        if (StringUtils.isEmpty(activity.message.trim())) {
            activity.showMessage(activity.getResources().getString(R.string.str_input_feedback_text));

        } else {
            if (!DeviceUtils.isNetworkConnected(activity.activity)) {
                activity.showMessage(R.string.str_net_error_or_invalid);
            } else {
                // A message of 501 characters after trimming is rejected, while exactly 500
                // passes.
                if (activity.message.trim().length() > 500) {
                    activity.showMessage(activity.getResources().getString(R.string.str_input_feedback_length));
                } else {
                    activity.progressDialog.show();
                    ApiClient.getInstance().postLog();
                }
            }
        }
    }
}

/*
 * Runnable that registers the main activity's data listener with the shared API client and, when
 * the application reports a pending update check, sends a version-info request for the app's
 * channel.
 */
package com.netease.vopen.tablet.activity;

import com.netease.util.StringUtils;

import vopen.api.ApiClient;

class LoadDataTask implements Runnable {

    final VopenMainActivity activity;

    LoadDataTask(VopenMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient.getInstance().addCallback(activity.dataListener);

        if(activity.app.isUpdating()) {
            String channel = StringUtils.getAppChannel(activity);
            // The returned id is stored on the activity so that VersionInfoCallback accepts only
            // this request's response. The updating flag is cleared right after sending, so later
            // runs skip the request until the flag is set again.
            activity.versionRequestId = ApiClient.getInstance().requestVersionInfo(activity, channel);
            activity.app.setUpdating(false);
        }
    }
}

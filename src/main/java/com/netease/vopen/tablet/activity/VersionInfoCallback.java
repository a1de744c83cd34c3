/*
 * Receives the version-info response for the main activity and decides whether to show the update
 * dialog. Only a response whose task id matches the activity's stored version request id is
 * evaluated. Both the success and the error handler remove the activity's data listener from the
 * API client afterwards, whatever the task id.
 */
package com.netease.vopen.tablet.activity;

import common.log.Logger;

import com.netease.util.PrefUtil;
import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.fragment.UpdateDialogFragment;
import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.response.VersionInfo;

class VersionInfoCallback extends ApiCallback {

    final VopenMainActivity activity;

    VersionInfoCallback(VopenMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetVersionInfo(int taskId, VersionInfo versionInfo) {
        if(taskId == activity.versionRequestId) {
            Logger.debug("VopenMainActivity","onGetVersionInfo");
            Logger.verbose("VopenMainActivity","new version:" + versionInfo.version + "preupdate version:" + ConnectivityUtil.getVersionName(activity));

            // “不再提示”只对选中时的那个新版本(下载地址)有效
            boolean prompt = PrefUtil.getBooleanPref(activity, ConnectivityUtil.KEY_UPDATE_PROMPT, true)
                    || !PrefUtil.getStringPref(activity, ConnectivityUtil.KEY_UPDATE_URL, "").equals(versionInfo.downloadUrl);
            // Prompting is off only when the stored prompt flag is false and the stored download
            // URL equals the new one. Example: flag false, same URL, versions differ, no forced
            // update: no dialog. If the server sends a new download URL, prompting turns on again.
            // A forced update shows the dialog regardless of either check.
            if((!versionInfo.version.equals(ConnectivityUtil.getVersionName(activity)) && prompt)
                    || ConnectivityUtil.shouldForceUpdate(activity)) {
                UpdateDialogFragment dialog = (UpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(
                        "UpdateDialogFragment");
                // A dialog already shown under this tag is kept, so repeated responses never stack
                // a second update dialog.
                if (dialog == null) {
                    dialog = new UpdateDialogFragment(versionInfo.title, versionInfo.content, versionInfo.downloadUrl, versionInfo.version);
                    dialog.show(activity.getSupportFragmentManager(), "UpdateDialogFragment");
                }
                // The updating flag is cleared only on this branch; LoadDataTask already cleared
                // it when it sent the request.
                activity.app.setUpdating(false);
            }
        }

        ApiClient.getInstance().removeCallback(activity.dataListener);
    }

    @Override
    public void onGetVersionInfoError(int taskId, int errorCode, String error) {
        Logger.error("VopenMainActivity", error);
        ApiClient.getInstance().removeCallback(activity.dataListener);
    }
}

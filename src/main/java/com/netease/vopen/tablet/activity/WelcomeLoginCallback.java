/*
 * Reacts to startup loading on the welcome screen. Video list progress arrives as an array of
 * percent and course list; the progress bar is updated, shifted down by progressOffset when local
 * data exists. Once the percent reaches maxProgress, a non-empty course list is stored in the
 * application before either a cached login or entering the main screen, and a null or empty list
 * shows the data error dialog instead. Login success and failure both fill the progress bar and
 * enter the main screen.
 */
package com.netease.vopen.tablet.activity;

import com.netease.vopen.app.VopenApplication;

import java.util.List;

import vopen.api.ApiCallback;
import common.log.Logger;

class WelcomeLoginCallback extends ApiCallback {

    final WelcomeActivity activity;

    WelcomeLoginCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetVideoList(int id, Object[] o) {
        // Arrays shorter than two are ignored, and a percent of zero or less changes nothing.
        if (o.length < 2) {
            return;
        }
        int percent = (Integer) o[0];
        Logger.debug("WelcomeActivity", "Welcome onGetVideoList percent is " + percent);
        if (percent > 0) {
            if (activity.hasLocalData) {
                // Example: percent 70 with an offset of 20 shows 50 on the progress bar.
                activity.updateProgress(percent - activity.progressOffset);
            } else {
                activity.updateProgress(percent);
            }

            if (percent >= activity.maxProgress) {
                List courseInfoList = (List) o[1];
                if (courseInfoList != null && courseInfoList.size() > 0) {
                    Logger.verbose("WelcomeActivity", "Welcome onGetVideoList  set AllCourseInfo");
                    ((VopenApplication) activity.getApplication()).setCourseList(courseInfoList);
                    if (activity.hasLocalData) {
                        activity.loginCached();
                    } else {
                        activity.enterMain();
                    }
                } else {
                    Logger.error("WelcomeActivity", "Welcome onGetVideoList  AllCourseInfo is null ");
                    activity.showDialog(WelcomeActivity.DIALOG_DATA_ERROR);
                }
            }
        }
    }

    @Override
    public void onGetVideoListError(int errorId, int code, String msg) {
        // The listed codes show the network unavailable dialog; any other code shows the error
        // message text.
        switch (code) {
            case 1314816:
            case 3145729:
            case 3145730:
            case 3145731:
                activity.showDialog(WelcomeActivity.DIALOG_NET_UNAVAILABLE);
                break;
            default:
                activity.showError(msg);
        }
    }

    @Override
    public void onLogin(int id, String msg) {
        Logger.debug("WelcomeActivity", "onLogin ");
        activity.updateProgress(activity.maxProgress);
        activity.enterMain();
    }

    @Override
    public void onLoginError(int id, int errorCode, String msg) {
        Logger.debug("WelcomeActivity", "onLoginError ");
        activity.updateProgress(activity.maxProgress);
        activity.enterMain();
    }
}

/*
 * Receives course detail API results for the loading fragment and acts only on the response that
 * matches its pending request id.
 */
package com.netease.vopen.tablet.fragment;

import vopen.api.ApiCallback;
import vopen.response.CourseInfo;

import common.log.Logger;

class VideoDetailCallback extends ApiCallback {

    final LoadDetailCourseFragment fragment;

    VideoDetailCallback(LoadDetailCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetVideoDetail(int reqId, CourseInfo answer) {
        Logger.info("LoadDetailCourseFragment", "onGetVideoDetail");
        if (fragment.requestId == reqId) {
            // Setting requestId to -1 marks that no request is pending, so a repeated response
            // carrying the same id no longer matches.
            fragment.requestId = -1;
            fragment.onLoadedDetail(answer);
        }
    }

    @Override
    public void onGetVideoDetailError(int reqId, int code, String error) {
        Logger.info("LoadDetailCourseFragment", "onGetVideoDetailError");
        if (fragment.requestId == reqId) {
            fragment.requestId = -1;
            // A failure reaches the listener only when one is set; otherwise it is only logged.
            if (fragment.listener != null) {
                fragment.listener.onLoadFailed();
            }
        }
    }
}

/*
 * Callbacks a course detail load reports through: success with the course, failure, or retry.
 */
package com.netease.vopen.tablet.fragment;

import vopen.response.CourseInfo;

public interface LoadDetailCallback {
    public void onDetailLoaded(CourseInfo info);

    public void onLoadFailed();

    public void onLoadRetry();
}

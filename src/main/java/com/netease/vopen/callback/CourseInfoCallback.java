/*
 * Callback that hands a single CourseInfo to its implementer through onCourse.
 */
package com.netease.vopen.callback;

import vopen.response.CourseInfo;

public interface CourseInfoCallback {
    void onCourse(CourseInfo courseInfo);
}

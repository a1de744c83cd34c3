/*
 * Caches the CourseButton that forms a course row, plus its owning adapter.
 */
package com.netease.vopen.tablet.adapter;

import com.netease.vopen.tablet.view.CourseButton;

class CourseItemHolder {
    CourseButton button;
    final CourseDetailAdapter adapter;

    CourseItemHolder(CourseDetailAdapter adapter) {
        this.adapter = adapter;
    }
}

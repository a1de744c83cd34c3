/*
 * Opens the player for a tapped item, taking the course from the item view itself.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;

import vopen.response.CourseInfo;

class MainPageItemClickListener implements AdapterView.OnItemClickListener {

    final MainPageTopFragment fragment;

    MainPageItemClickListener(MainPageTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The adapter must set each item view's tag to its CourseInfo. The list position and id
        // are not used.
        CourseInfo course = (CourseInfo) view.getTag();
        fragment.openCoursePlayer(course);
    }
}

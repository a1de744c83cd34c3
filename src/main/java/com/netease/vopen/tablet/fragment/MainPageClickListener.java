/*
 * Opens the player for the headline currently selected in the top fragment's gallery when the
 * gallery is clicked.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

import vopen.response.CourseInfo;

class MainPageClickListener implements View.OnClickListener {

    final MainPageTopFragment fragment;

    MainPageClickListener(MainPageTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int index = fragment.headlineGallery.getSelectedItemIndex();
        // A null or empty headline list leaves nothing to open, so the click is ignored.
        if (fragment.headlines != null && fragment.headlines.size() > 0) {
            CourseInfo course = fragment.headlines.get(index);
            fragment.openCoursePlayer(course);
        }
    }
}

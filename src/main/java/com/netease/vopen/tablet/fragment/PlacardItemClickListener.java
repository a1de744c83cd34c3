/*
 * Handles a tap on a course in the placard grid. It records the tapped item's position and screen
 * place. For a new item it loads that course into the detail pane, creating the detail fragment
 * the first time it is needed. Tapping the same item again only toggles the pane.
 */
package com.netease.vopen.tablet.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.netease.vopen.tablet.R;

import vopen.response.CourseInfo;

class PlacardItemClickListener implements AdapterView.OnItemClickListener {
    final CoursePlacardFragment fragment;

    PlacardItemClickListener(CoursePlacardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.adapter.setSelectedPosition(position);
        // Screen position and width are stored on every tap, repeated ones included.
        view.getLocationOnScreen(fragment.location);
        fragment.offset = view.getWidth();
        if (view != fragment.selectedView) {
            fragment.selectedView = view;
            CourseInfo courseinfo = (CourseInfo) view.findViewById(R.id.text_course_title).getTag();
            fragment.courseInfo = courseinfo;

            if (fragment.detailFragment == null) {
                // Reuses a detail fragment already registered under the tag before adding a new
                // one, so only one is added through this path.
                Fragment existing = fragment.getFragmentManager().findFragmentByTag("vopen_detail_fragment_tag");
                if (existing != null) {
                    fragment.detailFragment = (VopenDetailFragment) existing;
                } else {
                    fragment.detailFragment = new VopenDetailFragment();
                    fragment.fragmentTransaction.add(R.id.frame_course_detail_layout, fragment.detailFragment, "vopen_detail_fragment_tag").commit();
                }
            }

            if (fragment.courseCallback != null)
                fragment.courseCallback.onCourse(courseinfo);

        }
        // Runs for every tap, new item or not.
        fragment.toggleDetail();
    }
}

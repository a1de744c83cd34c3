/*
 * Opens the player activity when an item in the main page top fragment is tapped, passing the
 * item's plid as an intent extra.
 */
package com.netease.vopen.tablet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;

class CoursePlayItemClickListener implements AdapterView.OnItemClickListener {

    final MainPageTopFragment fragment;

    CoursePlayItemClickListener(MainPageTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The plid comes from the tag of the item's course image view, so the adapter must tag
        // that view with a String or the cast fails.
        String plid = (String) v.findViewById(R.id.img_course_imgage).getTag();
        Intent intent = new Intent(fragment.context, VopenPlayActivity.class);
        intent.putExtra("vopen_video_detail_plid", plid);
        fragment.startActivity(intent);
    }
}

/*
 * Handles taps on the play fragment's episode list. A tap on a different episode marks it playing
 * and checked, refreshes the play state and asks the activity to broadcast the new episode.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.adapter.AllCourseAdapter;

import common.log.Logger;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

class VideoPlayItemClickListener implements AdapterView.OnItemClickListener {

    final VideoPlayFragment fragment;
    final AllCourseAdapter adapter;
    final CourseInfo info;

    VideoPlayItemClickListener(VideoPlayFragment fragment, AllCourseAdapter adapter, CourseInfo info) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        Logger.info("VideoPlayFragment", "FragmentListItem clicked: " + pos);

        // Tapping the episode that is already playing is ignored.
        if (adapter.getPlayingPosition() != pos) {
            adapter.setPlayingPosition(pos);

            fragment.courseList.setItemChecked(pos, true);
            fragment.refreshPlayState();

            VideoInfo item = (VideoInfo) adapter.getItem(pos);
            // The shared CourseInfo takes the episode's own number, not its list position.
            info.playIndex = item.number;
            String pid = info.plid;
            ((VopenPlayActivity) fragment.getActivity()).sendPlayBroadcast(item.url, pid,
                    item.number, item.subtitle, item.language, item.title);
        }
    }
}

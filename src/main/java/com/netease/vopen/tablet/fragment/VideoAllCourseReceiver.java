/*
 * Unpacks an episode selection broadcast into a url, plid, episode number, subtitle, subtitle
 * language and title, then passes them to the fragment's selectEpisode.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Video Course Selection Broadcast
 */
class VideoAllCourseReceiver extends BroadcastReceiver {

    final VideoAllCourseFragment fragment;

    VideoAllCourseReceiver(VideoAllCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast without extras is ignored. Missing string keys give null and a missing
        // episode number gives 0.
        if (extras != null) {
            String videoUrl = extras.getString("PLAY_COURSE_ITEM_URL");
            String plid = extras.getString("PLAY_COURSE_ITEM_PLID");
            int crsIndex = extras.getInt("PLAY_COURSE_ITEM_NUM");
            String subtitle = extras.getString("PLAY_COURSE_ITEM_SUBTITLE");
            String videoLang = extras.getString("PLAY_COURSE_ITEM_SUBLANG");
            String vidTitle = extras.getString("PLAY_COURSE_ITEM_TITLE");
            fragment.selectEpisode(videoUrl, plid, crsIndex, subtitle, videoLang, vidTitle);
        }
    }
}

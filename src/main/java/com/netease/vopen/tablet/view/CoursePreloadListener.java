/*
 * Starts preparing the course player once buffering reports 100 percent; it requires courseState 0
 * and moves it to 1, so later 100 percent updates do not prepare again, and a missing player does
 * nothing.
 */
package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;

import common.log.Logger;

class CoursePreloadListener implements android.media.MediaPlayer.OnBufferingUpdateListener {
    final MyVideoView videoView;

    CoursePreloadListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent == 100 && videoView.coursePlayer != null && videoView.courseState == 0) {
            Logger.log(videoView.tag, "course preparing!");
            videoView.coursePlayer.prepareAsync();
            videoView.courseState = 1;
        }
    }
}

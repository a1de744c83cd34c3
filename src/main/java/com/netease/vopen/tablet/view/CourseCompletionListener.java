package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;

import common.log.Logger;

/**
 * Reacts to the course video finishing: it sets both the current and target course state to 5 so
 * they agree, hides the media controller if one is set, logs, and forwards the completion to the
 * view's outer listener with the course player.
 */
class CourseCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final MyVideoView videoView;

    CourseCompletionListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.courseState = 5;
        videoView.targetState = 5;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        Logger.log(videoView.tag, "course complete.");
        if (videoView.onCompletionListener != null) {
            videoView.onCompletionListener.onCompletion(videoView.coursePlayer);
        }
    }
}

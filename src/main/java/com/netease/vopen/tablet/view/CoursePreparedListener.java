package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;

import common.log.Logger;

/**
 * Finishes setup once the course player is ready: it enables pause and seeking, notifies both
 * outer prepared listeners, enables the controller and applies any pending seek. Playback starts
 * here only when the target state is 3 and either the video size is still unknown or the surface
 * already matches it; otherwise the surface callback starts it once the sizes agree.
 */
class CoursePreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final MyVideoView videoView;

    CoursePreparedListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.courseState = 2;
        Logger.log(videoView.tag, "course prepared!");
        videoView.canPause = videoView.canSeekBack = videoView.canSeekForward = true;
        if (videoView.onPreparedListener != null) {
            videoView.onPreparedListener.onPrepared(videoView.coursePlayer);
        }
        if (videoView.videoPreparedListener != null) {
            videoView.videoPreparedListener.onPrepared(videoView.coursePlayer);
        }
        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }
        // The pending seek is kept in k so the paused check below still knows whether a seek was
        // applied.
        int k = videoView.seekWhenPrepared;
        if (k != 0) {
            videoView.seekTo(k);
        }
        if (videoView.videoWidth == 0 || videoView.videoHeight == 0) {
            if (videoView.targetState == 3) {
                videoView.start();
            }
            return;
        }

        if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {
            if (videoView.targetState == 3) {
                videoView.start();
            } else if (!videoView.isPlaying() && (k != 0 || videoView.getCurrentPosition() > 0)) {
                if (videoView.mediaController != null) {
                    videoView.mediaController.show(0);
                }
            }
        }
    }
}

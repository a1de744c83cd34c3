/*
 * Links the surface lifecycle to playback: creating the surface stores the holder and opens the
 * video, and destroying it clears the holder, hides the controller and releases the player. On a
 * size change it records the surface size and starts the course, after any pending seek, when a
 * player exists, the target state is 3 and the surface matches the video size, the same check
 * CoursePreparedListener makes.
 */
package com.netease.vopen.tablet.view;

import android.view.SurfaceHolder;

import common.log.Logger;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final MyVideoView videoView;

    VideoSurfaceCallback(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;

        boolean isValidState = videoView.targetState == 3;
        boolean hasValidSize = videoView.videoWidth == w && videoView.videoHeight == h;
        if (videoView.coursePlayer != null && isValidState && hasValidSize) {
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }
        Logger.log(videoView.tag, "surface changed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        videoView.openVideo();
        Logger.log(videoView.tag, "surface created");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        videoView.release(true);
        Logger.log(videoView.tag, "surface destroyed");
    }
}

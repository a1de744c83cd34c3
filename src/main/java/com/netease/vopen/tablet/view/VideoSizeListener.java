/*
 * Tracks the video size, reading it from the player instead of the callback arguments. Only when
 * both dimensions are non-zero does it fix the surface buffer to that size and request a layout; a
 * zero size updates the fields but leaves the surface alone.
 */
package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;

class VideoSizeListener implements android.media.MediaPlayer.OnVideoSizeChangedListener {
    final MyVideoView videoView;

    VideoSizeListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.surfaceView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            videoView.requestLayout();
        }
    }
}

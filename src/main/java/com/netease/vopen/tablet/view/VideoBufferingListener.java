/*
 * Copies each buffering percentage from the player into the view's bufferPercentage field, where
 * the view can read how much has been buffered.
 */
package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;

class VideoBufferingListener implements android.media.MediaPlayer.OnBufferingUpdateListener {
    final MyVideoView videoView;

    VideoBufferingListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercentage = percent;
    }
}

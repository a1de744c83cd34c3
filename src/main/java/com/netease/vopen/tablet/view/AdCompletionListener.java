/*
 * Skips to the course video when the ad's media player finishes playing, by calling skipAd on the
 * owning MyVideoView.
 */
package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;

class AdCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final MyVideoView videoView;

    AdCompletionListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.skipAd();
    }
}

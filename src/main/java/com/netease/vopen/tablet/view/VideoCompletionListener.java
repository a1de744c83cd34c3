package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;

class VideoCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final MyVideoView videoView;

    VideoCompletionListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.skipAd();
    }
}

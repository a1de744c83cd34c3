package com.netease.vopen.tablet.view;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final MyVideoView videoView;

    VideoClickListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onClick(View v) {
        videoView.skipAd();
    }
}

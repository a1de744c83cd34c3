/*
 * Click handler that makes the owning MyVideoView skip its ad, whatever view it is attached to.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

class AdSkipClickListener implements View.OnClickListener {
    final MyVideoView videoView;

    AdSkipClickListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onClick(View v) {
        videoView.skipAd();
    }
}

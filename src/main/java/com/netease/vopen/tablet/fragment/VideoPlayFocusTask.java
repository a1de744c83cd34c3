/*
 * Runnable that gives input focus to the play fragment's video view, skipping the call while the
 * view is null.
 */
package com.netease.vopen.tablet.fragment;

class VideoPlayFocusTask implements Runnable {

    final VideoPlayFragment fragment;

    VideoPlayFocusTask(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.videoView != null) {
            fragment.videoView.requestFocus();
        }
    }
}

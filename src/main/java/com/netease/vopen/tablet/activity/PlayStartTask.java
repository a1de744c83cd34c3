/*
 * Runnable that switches the play activity's play fragment to auto-play when run.
 */
package com.netease.vopen.tablet.activity;

class PlayStartTask implements Runnable {

    final VopenPlayActivity activity;

    PlayStartTask(VopenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playFragment.setAutoPlay(true);
    }
}

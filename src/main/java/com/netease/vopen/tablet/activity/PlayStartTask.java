package com.netease.vopen.tablet.activity;

class PlayStartTask implements Runnable {

    final VopenPlayActivity activity;

    PlayStartTask(VopenPlayActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.playFragment.setAutoPlay(true);
    }
}

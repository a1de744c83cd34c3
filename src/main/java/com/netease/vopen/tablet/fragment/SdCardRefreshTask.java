package com.netease.vopen.tablet.fragment;

/**
 * Delayed Refresh Of The UI Content After An SD Card Change
 */
class SdCardRefreshTask implements Runnable {

    final SdCardMountReceiver receiver;

    SdCardRefreshTask(SdCardMountReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.fillContent();
    }
}

/*
 * On an SD card broadcast, logs the intent's action and schedules SdCardRefreshTask to run 1500 ms
 * later, which refills the space description fragment.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import common.log.Logger;

/**
 * SD Card Mount Receiver
 */
class SdCardMountReceiver extends BroadcastReceiver {

    final DownloadSpaceDescFragment fragment;

    SdCardMountReceiver(DownloadSpaceDescFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("mSDCardMountReceiver", "onReceive:" + intent.getAction());
        // The Handler is bound to the looper of the thread that calls onReceive.
        new Handler().postDelayed(new SdCardRefreshTask(this), 1500);
    }
}

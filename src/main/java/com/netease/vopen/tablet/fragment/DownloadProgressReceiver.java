/*
 * Turns download progress broadcasts into an item update on the download list fragment, passing
 * the id, the bytes done, the total size and the status.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Download Progress Receiver
 */
class DownloadProgressReceiver extends BroadcastReceiver {

    final DownloadListFragment fragment;

    private DownloadProgressReceiver(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast without extras carries no progress and is dropped. Any missing key reads as
        // 0, so a broadcast with no id updates id 0.
        if (extras != null) {
            int status = extras.getInt("Download_STATUS");
            int total = extras.getInt("Download_TOTAL_SIZE");
            // status 1 reports the whole size as downloaded
            int down = (status == 1 ? total : extras
                    .getInt("Download_DOWN_SIZE"));

            fragment.updateItemState(extras.getInt("Download_ID"), down, total, status);
        }
    }
}

/*
 * On a play record broadcast, loads records only when the fragment has no cursor or its cursor is
 * empty.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Play Record Broadcast
 */
class PlayRecordReceiver extends BroadcastReceiver {

    final PlayRecordFragment fragment;

    PlayRecordReceiver(PlayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A cursor that already has rows is not reloaded here.
        if (fragment.cursor == null || fragment.cursor.getCount() <= 0) {
            fragment.loadRecords();
        }
    }
}

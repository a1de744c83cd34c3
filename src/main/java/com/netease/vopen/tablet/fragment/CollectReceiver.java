/*
 * Forwards every broadcast it receives to the collect fragment's onCollectDataChanged. The
 * intent's action and extras are not read.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Collect Broadcast
 */
class CollectReceiver extends BroadcastReceiver {

    final CollectFragment fragment;

    CollectReceiver(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onCollectDataChanged();
    }

}

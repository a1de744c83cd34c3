/*
 * Reacts to any broadcast it is registered for by resyncing the wrapped collect fragment: login
 * state first, then collect data, then the selection UI.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CollectDataReceiver extends BroadcastReceiver {
    final CollectFragment collectFragment;

    CollectDataReceiver(CollectFragment fragment) {
        this.collectFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        collectFragment.refreshLoginState();

        collectFragment.loadCollectData();

        // An open action mode is finished before edit mode is toggled; with none open, the adapter
        // is still made selectable.
        if (collectFragment.mActionMode != null){
            collectFragment.mActionMode.finish();
        }
        collectFragment.mAdapter.setSelectable(true);
        collectFragment.toggleEditMode();
    }
}

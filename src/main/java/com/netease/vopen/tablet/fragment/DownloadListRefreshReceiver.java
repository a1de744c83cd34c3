/*
 * On any broadcast, rebuilds the download adapter's items from the fragment's course id query,
 * regroups them and redraws the list.
 */
package com.netease.vopen.tablet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Download List Refresh Receiver
 */
class DownloadListRefreshReceiver extends BroadcastReceiver {

    final DownloadListFragment fragment;

    private DownloadListRefreshReceiver(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no adapter yet there is no list to refresh, so the broadcast is ignored.
        if (fragment.downloadAdapter != null) {
            List list = fragment.downloadAdapter.getItems();
            // Clearing and then adding refills the list object the adapter returned, rather than
            // replacing it with a new list.
            list.clear();
            list.addAll(fragment.queryCourseIds());
            fragment.downloadAdapter.loadGroups();
            fragment.downloadAdapter.notifyDataSetChanged();
        }
    }
}

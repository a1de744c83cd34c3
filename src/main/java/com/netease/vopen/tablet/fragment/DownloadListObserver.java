/*
 * On each change to the observed content, has the download list fragment refresh its empty-state
 * view and then its action mode title. The callbacks are delivered through the handler passed in.
 */
package com.netease.vopen.tablet.fragment;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Download List Changes Observer
 */
class DownloadListObserver extends ContentObserver {

    final DownloadListFragment fragment;

    public DownloadListObserver(DownloadListFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        fragment.updateEmptyState();
        fragment.updateActionModeTitle();
    }
}

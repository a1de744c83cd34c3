/*
 * Refills the space description fragment each time the observed content changes. The callbacks are
 * delivered through the handler given at construction.
 */
package com.netease.vopen.tablet.fragment;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Download Space Changes Observer
 */
class DownloadSpaceObserver extends ContentObserver {

    final DownloadSpaceDescFragment fragment;

    public DownloadSpaceObserver(DownloadSpaceDescFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        fragment.fillContent();
    }
}

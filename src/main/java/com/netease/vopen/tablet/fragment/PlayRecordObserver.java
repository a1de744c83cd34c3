/*
 * Keeps the play record screen in step with the data. On each change it checks whether any records
 * exist and shows either the empty state or the content.
 */
package com.netease.vopen.tablet.fragment;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

import vopen.db.DownloadDao;

/**
 * Play Record List Observer
 */
class PlayRecordObserver extends ContentObserver {

    final PlayRecordFragment fragment;

    PlayRecordObserver(PlayRecordFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!DownloadDao.hasPlayRecords(fragment.activity)) {
            fragment.showEmpty();
        } else {
            // When records exist, the content layout is shown and the empty layout is removed from
            // the layout.
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.emptyLayout.setVisibility(View.GONE);
        }
    }
}

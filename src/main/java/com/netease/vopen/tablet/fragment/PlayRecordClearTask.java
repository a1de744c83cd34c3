/*
 * Wraps DownloadDao.clearPlayRecords, called with the fragment's activity, as a Runnable so it can
 * be posted or run on another thread.
 */
package com.netease.vopen.tablet.fragment;

import vopen.db.DownloadDao;

class PlayRecordClearTask implements Runnable {

    final PlayRecordFragment fragment;

    PlayRecordClearTask(PlayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DownloadDao.clearPlayRecords(fragment.activity);
    }
}

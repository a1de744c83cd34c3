/*
 * Runnable that passes the record ids fixed at construction to DownloadDao.deletePlayRecords,
 * using the fragment's activity as context.
 */
package com.netease.vopen.tablet.fragment;

import vopen.db.DownloadDao;

class PlayRecordDeleteTask implements Runnable {

    final PlayRecordFragment fragment;
    final String[] ids;

    PlayRecordDeleteTask(PlayRecordFragment fragment, String[] ids) {
        this.fragment = fragment;
        this.ids = ids;
    }

    @Override
    public void run() {
        DownloadDao.deletePlayRecords(fragment.activity, ids);
    }
}

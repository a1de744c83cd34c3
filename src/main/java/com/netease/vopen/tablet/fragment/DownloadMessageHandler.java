/*
 * Turns download messages into fragment updates on the handler's thread. Every case except
 * MSG_ADD_DOWNLOAD reads msg.obj as a comma-separated string of integers. A missing field or a
 * non-number throws while the message is handled, and unknown what values are dropped.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import vopen.db.DownloadDao;
import vopen.db.DownloadStatus;

class DownloadMessageHandler extends Handler {
    final DownloadListFragment fragment;

    DownloadMessageHandler(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
		String[] params;
        switch (msg.what) {
            case DownloadListFragment.MSG_ADD_DOWNLOAD:
                fragment.refreshList((List) msg.obj);
                break;
            case DownloadListFragment.MSG_START_DOWNLOAD:
                // The three fields are passed in order to updateProgressThrottled, so "3,40,100"
                // gives 3, 40 and 100; progress updates are then started on the app.
                params = ((String) msg.obj).split(",");
                fragment.updateProgressThrottled(Integer.valueOf(params[0]),
                        Integer.valueOf(params[1]), Integer.valueOf(params[2]));
                fragment.app.startProgressUpdate();
                break;
            case DownloadListFragment.MSG_PROGRESS:
                // Only the first field is used; any later fields are ignored.
                params = ((String) msg.obj).split(",");
                fragment.refreshSpaceInfo(Integer.valueOf(params[0]));
                break;
            case DownloadListFragment.MSG_STATUS:
                // Four fields are needed: the first is mapped to a DownloadStatus and the other
                // three are passed on as ints.
                params = ((String) msg.obj).split(",");
                DownloadStatus status = DownloadDao.getStatusByValue(Integer
                        .valueOf(params[0]).intValue());
                fragment.updateDownloadState(status,
                        Integer.valueOf(params[1]).intValue(),
                        Integer.valueOf(params[2]).intValue(),
                        Integer.valueOf(params[3]).intValue());
                break;
            default:
                break;
        }

    }
}

/*
 * Runs one of two delete jobs on a background thread, chosen by the task code: removing the files
 * of selected downloads, or wiping all downloads. Both jobs reset the affected download rows to
 * status 5, with the selection cleared and the size set to 0. Both end by sending empty message 0
 * to the handler, which also happens for an unknown code. The constructor casts the context to
 * Activity to reach VopenApplication, so it must be given an activity whose application is
 * VopenApplication.
 */
package com.netease.vopen.task;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.netease.util.FileUtils;
import com.netease.vopen.app.VopenApplication;
import vopen.db.VopenContentProvider;
import com.netease.vopen.service.DownloadService;
import com.netease.vopen.util.Constants;
import com.netease.vopen.util.DownloadPrefHelper;
import com.netease.vopen.util.DownloadUtils;

public class DownloadFileDeleteTask extends Thread {
    private static final String TAG = "DownloadFileDeleteTask";

    private ContentResolver mContentResolver;
    /** 上下文对象 */
    private Context mContext;
    private VopenApplication mApp;
    /** 传入的消息 */
    private int mWhatTask;
    /** handler */
    private Handler mHandler;

    public DownloadFileDeleteTask(Context context, int what, Handler handler) {

        mContentResolver = context.getContentResolver();
        mContext = context;
        mApp = (VopenApplication) ((Activity) mContext).getApplication();
        mWhatTask = what;
        mHandler = handler;

    }

    public void run() {

        // Any other code does nothing, but the handler still gets message 0 below.
        switch (mWhatTask) {
        case DataAsyncTask.TASK_DELETE_DOWNLOAD:
            deletefile();
            break;
        case DataAsyncTask.TASK_CLEAR_DOWNLOAD:
            clear();
            break;
        default:
            break;
        }
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Visits every row that is selected (select_status=1) and whose status is not 5. For each one
     * it deletes the episode file, drops the saved thread info for that episode, and resets the
     * row by _id using the values built here.
     */
    private void deletefile() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("select_status", 0);
        contentValues.put("download_status", 5);
        contentValues.put("download_size", 0);
        Cursor cur = mContentResolver.query(VopenContentProvider.DownloadManagerHelper.getUri(),
                VopenContentProvider.PROJECTION, "download_status"
                        + "<>5 and select_status=1", null, null);
        if (cur != null && cur.moveToFirst()) {
            int id = 0;
            do {
                mContentResolver.update(VopenContentProvider.DownloadManagerHelper.getUri(),
                        contentValues, "_id=" + id, null);
                // 列顺序：_id, plid, pnumber, encrypt
                id = cur.getInt(0);
                String plid = cur.getString(1);
                int pnum = cur.getInt(2);
               
                int encrypt = cur.getInt(3);
                String path = "";
                // The file name depends on the encrypt column: 1 gives the ".mp4" path, any other
                // value gives ".mp4.nc".
                if (encrypt == 1) {
                    path = DownloadUtils.getFilePath(plid, pnum, ".mp4");
                }else {
                    path = DownloadUtils.getFilePath(plid, pnum,
                            ".mp4.nc");
                }
                FileUtils.delete(path);
                // Removes the per-episode entries that DownloadPrefHelper keeps, so nothing about
                // the deleted file stays in preferences.
                DownloadPrefHelper.removeThreadInfo(mContext, plid, pnum);
                
                mContentResolver.update(VopenContentProvider.DownloadManagerHelper.getUri(),
                        contentValues, "_id=" + id, null);
            } while (cur.moveToNext());
        }
        // The cursor is closed even when no row matched.
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
    }

    /**
     * Resets every download row at once (null selection), stops DownloadService, deletes the whole
     * download directory and clears all DownloadPrefHelper data.
     */
    private void clear() {

        ContentValues contentValues = new ContentValues();
        contentValues.put("select_status", 0);
        contentValues.put("download_status", 5);
        contentValues.put("download_size", 0);

        mContentResolver.update(VopenContentProvider.DownloadManagerHelper.getUri(), contentValues,
                null, null);

        Intent downloadService = new Intent(mApp, DownloadService.class);
        mApp.stopService(downloadService);

        FileUtils.delete(Constants.FILE_DOWNLOAD_COURSE);

        DownloadPrefHelper.clear(mContext);
    }
}

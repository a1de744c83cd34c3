/*
 * Resets or wipes downloads off the main thread, then refreshes the download list on the main
 * thread. doInBackground hands its Integer array to runTask. The first value picks the mode: 0
 * resets the selected rows, 1 wipes every download, and any other value does nothing.
 * onPostExecute repeats the delete-done handler's steps: it re-queries the ids, regroups,
 * dismisses the dialog, ends the action mode and shows the message.
 */
package com.netease.vopen.tablet.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import common.log.Logger;

import com.netease.vopen.tablet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vopen.util.FileUtil;
import vopen.db.DbApi;
import vopen.db.DownloadDao;
import vopen.db.DownloadInfo;
import vopen.db.DownloadStatus;
import vopen.db.DownloadUris;
import vopen.db.VopenContentProvider;
import vopen.download.DownloadManagerUtil;
import vopen.download.DownloadService;

class DeleteTask extends AsyncTask {
    final DownloadListFragment fragment;

    DeleteTask(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles each row that is selected and not at status 5. Its cached record is cleared through
     * DbApi, and the row is rewritten with select_status 0, status 5 and size 0. Its plid_pnumber
     * key is then collected for DownloadDao.
     */
    private void resetSelectedTasks() {
        // One ContentValues is shared by every row, since all rows get the same reset values.
        ContentValues values = new ContentValues();
        values.put("select_status", 0);
        values.put("download_status", 5);
        values.put("download_size", 0);

        // The query skips rows already at status 5, and the update below writes 5, so a repeated
        // run finds nothing left to reset.
        Cursor cursor = fragment.contentResolver.query(DownloadUris.getUri(),
                VopenContentProvider.PROJECTION, "download_status<>5 and select_status=1",
                null, null);

        List<String> courseVideoList = new ArrayList<String>();
        int _id = 0;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                _id = cursor.getInt(cursor.getColumnIndex("_id"));
                DownloadInfo info = new DownloadInfo();
                info.selected = false;
                info.status = DownloadStatus.DOWNLOAD_NO;
                info.downloadSize = 0;
                info.id = String.valueOf(_id);
                // 更新下载任务缓存
                DbApi.updateDownload(fragment.app, info);

                // Key example: plid "ABC" with pnumber 3 becomes "ABC_3".
                String plId = cursor.getString(cursor
                        .getColumnIndex("course_plid"))
                        + "_"
                        + cursor.getInt(cursor
                        .getColumnIndex("course_pnumber"));
                courseVideoList.add(plId);

                fragment.contentResolver.update(DownloadUris.getUri(), values,
                        "_id=" + _id, null);
            } while (cursor.moveToNext());
        }

        // The cursor is closed only when the query returned one; an empty result still reaches
        // resetSelectedDownloads with an empty list.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        DownloadDao.resetSelectedDownloads(fragment.getActivity(), courseVideoList,
                false);
    }

    /**
     * Order matters: download records are reset and the service is stopped before files are
     * removed, and the download manager is reset last.
     */
    private void clearDownloadFiles() {

        DbApi.resetAllDownloads(fragment.app);

        // stop service
        Intent downloadIntent = new Intent(fragment.app, DownloadService.class);
        fragment.app.stopService(downloadIntent);

        // delete files from all storage dirs
        List<File> baseDirs = FileUtil.getStorageDirs(fragment.getActivity());
        // Each storage dir reported by FileUtil is cleaned, so downloads on any of them are
        // removed.
        for (int i = 0; i < baseDirs.size(); i++) {
            FileUtil.deleteDir(baseDirs.get(i).getAbsolutePath()
                    + "/netease/vopen/course_download/");
        }

        DownloadManagerUtil.resetManager(fragment.app);
    }

    /**
     * params must hold at least one element, since params[0] is read before the switch.
     */
    protected Object runTask(Integer... params) {
        Logger.debug("DownloadListFragment", "params[0] = " + params[0]);

        // 0: 删除选中项, 1: 删除全部
        switch (params[0]) {
            case 0:
                resetSelectedTasks();
                break;
            case 1:
                clearDownloadFiles();
                break;
            default:
                break;
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (fragment.downloadAdapter != null) {
            List courseIdList = fragment.downloadAdapter.getItems();
            courseIdList.clear();
            courseIdList.addAll(fragment.queryCourseIds());

            fragment.downloadAdapter.loadGroups();
            fragment.downloadAdapter.notifyDataSetChanged();
        }
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.actionMode !=null){
            fragment.actionMode.finish();
        }
        fragment.Tips(R.string.msg_delete_done);
    }
}

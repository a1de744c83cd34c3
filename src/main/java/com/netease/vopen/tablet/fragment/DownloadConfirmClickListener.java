/*
 * Handles the buttons of the download dialog. Confirm turns the chosen videos into queued download
 * rows, starts one DownloadService request per queued row and closes the dialog. Any other button,
 * or confirm with nothing chosen, just closes it. Rows are written first and then read back, so
 * the service is given database ids rather than video objects.
 */
package com.netease.vopen.tablet.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.R;

import java.util.List;

import common.log.Logger;

import stats.StatisticsHelper;

import vopen.db.DbApi;
import vopen.db.VopenContentProvider;
import vopen.download.DownloadService;
import vopen.response.VideoInfo;

class DownloadConfirmClickListener implements android.view.View.OnClickListener {
    final DownloadDialogFragment fragment;
    DownloadConfirmClickListener(DownloadDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view == fragment.confirmButton){
            if (fragment.selectedVideos.size() == 0) {
                // 没有选择子课程，直接关闭对话框
                fragment.self.dismiss();
            } else {
                // Clears this course's unfinished downloads before the new batch is inserted.
                DbApi.deleteUnfinishedDownload(fragment.getActivity(), fragment.courseId);
                int size = 0;
                // One entry per selected video; size is the index of the next free slot.
                ContentValues[] values = new ContentValues[fragment.selectedVideos.size()];
                for (VideoInfo videoInfo : (List<VideoInfo>) fragment.selectedVideos) {
                    DownloadGridItemInfo item = new DownloadGridItemInfo();
                    item.courseId = fragment.courseId;
                    item.pageNumber  = videoInfo.number;
                    // A videoType of 2 or more takes the HD url and HD size, the same rule
                    // DownloadItemClickListener uses when it adds up the selected size.
                    if (videoInfo.videoType.intValue() >= 2) {
                        item.downloadUrl = videoInfo.hdUrl;
                        item.totalSize = (int)videoInfo.hdSize;
                    } else {
                        item.downloadUrl = videoInfo.url;
                        item.totalSize = (int)videoInfo.size;
                    }
                    item.courseName = fragment.courseInfo.title;
                    item.thumbnail = videoInfo.imageUrl;
                    item.downloadSize = 0;
                    // Status 5 with selectStatus 1 is exactly what the query below filters on, so
                    // the rows of this course in that state are read back in page order.
                    item.downloadStatus = 5;
                    item.selectStatus = 1;

                    values[size++] = item.toContentValues();
                }

                Logger.d("DownloadDialogFragment", "insert rows:" + DbApi.insertDownloads(fragment.getActivity(), values));

                Cursor cursor = DbApi.queryDownloadsWhere(fragment.app,
                        "download_status=5 and select_status=1 and course_plid= ?",
                        VopenContentProvider.SELECT_STATUS_PROJECTION, new String[]{fragment.courseId}, "course_pnumber ASC");

                Logger.d("DownloadDialogFragment", "c.getCount = " + cursor.getCount());
                StatisticsHelper.logEvent(fragment.getActivity().getApplicationContext(), "DOWNLOAD_COURSE", fragment.getString(R.string.str_download_course));
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Intent intent = new Intent(fragment.app, DownloadService.class);
                        // Each row is handed to the service by its _id alone.
                        intent.putExtra("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                        fragment.app.startService(intent);
                        StatisticsHelper.logEvent(fragment.getActivity(), "DOWNLOAD_COURSE", fragment.getString(R.string.str_download_video));
                    } while (cursor.moveToNext());

                    if ( cursor.getCount() > 0 ) {
                        Log.v("DownloadDialogFragment", "add download list");
                        // Refreshes the download list once for the whole batch, then tells the
                        // user the download has begun.
                        fragment.app.notifyDownloadListChanged(null);
                        fragment.showMessage(R.string.str_download_begin_tips);
                    }
                    // Runs only when at least one row was read back.
                    DbApi.resetDownloadByPlid(fragment.getActivity(), fragment.courseId, true);
                }
                if (cursor != null) {
                    cursor.close();
                }

                fragment.self.dismiss();
            }

        }

        else {
            fragment.self.dismiss();
        }
    }
}

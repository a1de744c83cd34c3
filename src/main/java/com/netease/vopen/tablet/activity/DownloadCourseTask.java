/*
 * Creates or resets the download record for one video of a course off the UI thread, then reports
 * the outcome on the UI thread. doInBackground runs doDownload, which clears the course's
 * unfinished records, looks up the record for the page, and inserts one if absent. It then resets
 * failed, paused or never-started records and returns the record's status and id. onPostExecute
 * passes that pair to showDownloadTips, which starts the download for startable states and shows a
 * tip matching the status.
 */
package com.netease.vopen.tablet.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.R;

import common.log.Logger;
import vopen.db.DbApi;
import vopen.db.DownloadDao;
import vopen.db.DownloadStatus;
import vopen.db.VopenContentProvider;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

class DownloadCourseTask extends AsyncTask {
	
	final VopenPlayActivity activity;

	DownloadCourseTask(VopenPlayActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 更新数据
	 * @param plid 课程参数
	 * @param page 课程页码
	 * @param resetTranscode 是否为从未下载过的任务
	 */
	private void updateDownloadRecord(String plid, int page, boolean resetTranscode) {
		// resetTranscode is true only for a record in the DOWNLOAD_NO state; failed and paused
		// records are reset with false.
		DbApi.resetDownloadTask(this.activity.app, plid, page, resetTranscode);
	}

	
	/**
	 * 文件下载提示
	 * @param result 结果
	 */
	protected void showDownloadTips(Integer[] result) {
		// result[0] holds the raw status and result[1] the row id; when no record was read these
		// are -2 and -1.
		int downloadStatus = result[0];
		int downloadId = result[1];
		Log.v("VopenPlayActivity", "status = " + downloadStatus + " download_id = " + downloadId);
		@SuppressWarnings("static-access")
		DownloadStatus status = DownloadDao.toDownloadStatus(downloadStatus);
		int tipsId;
		// These are the states doDownload has just reset, so the download is started for the
		// record id and the begin tip is shown.
		if (status == DownloadStatus.DOWNLOAD_NO || status == DownloadStatus.DOWNLOAD_FAILED || status == DownloadStatus.DOWNLOAD_FAILED_NOT_ENOUGH_SDCARD_VOLUME || status == DownloadStatus.DOWNLOAD_FAILED_VIDEO_ERROR || status == DownloadStatus.DOWNLOAD_PAUSE) {
			this.activity.startDownload(downloadId, true);
			tipsId = R.string.str_download_begin_tips;
		} else if (status == DownloadStatus.DOWNLOAD_DONE) {
			tipsId = R.string.str_download_finish_tips;
		} else if (status == DownloadStatus.DOWNLOAD_WAITTING || status == DownloadStatus.DOWNLOAD_DOING) {
			tipsId = R.string.str_download_exist_tips;
		} else {
			tipsId = R.string.str_download_failed_tips;
		}
		this.activity.showTips(tipsId);
	}

	/**
	 * 下载任务处理
	 * @param params 参数
	 * @return 下载状态和id
	 */
	protected Integer[] doDownload(String... params) {
		// params[0] is the course plid and params[1] the one-based page number as a string; a
		// non-numeric page throws NumberFormatException here.
		String plid = params[0];
		int pnumber = Integer.parseInt(params[1]);
		
		// Removes the course's unfinished records before the lookup, so the query below sees only
		// records that survive this step.
		DbApi.deleteUnfinishedDownload(this.activity.activity, plid);
		// Arguments bind in placeholder order: the page number first, then the plid.
		String[] selectionArgs = new String[] { params[1], plid };
		String selection = "course_pnumber=? and course_plid=?";

		Cursor cursor = DbApi.queryDownloadsFiltered(this.activity.activity, selection, VopenContentProvider.DOWNLOAD_PROJECTION, selectionArgs);
		Logger.debug("VopenPlayActivity", "***cursor count =" + cursor.getCount());
		// With no record for this page, one is built from the currently loaded course and
		// inserted. The query then runs again so the new row's id and status can be read.
		if (cursor.getCount() == 0) {
			cursor.close();
			CourseInfo course = this.activity.getCourseInfo();
			VideoInfo video = (VideoInfo)course.videoList.get(pnumber - 1);
			DownloadGridItemInfo data = new DownloadGridItemInfo();
			data.courseId = plid;
			data.pageNumber = pnumber;
			// download high vd
			if (video.videoType >= 2) {
				data.downloadUrl = video.hdUrl;
				data.totalSize = (int) video.hdSize;
			}
			// download sd vd
			else {
				data.downloadUrl = video.url;
				data.totalSize = (int) video.size;
			}
			data.courseName = course.title;
			data.thumbnail = video.imageUrl;
			data.downloadSize = 0;
			data.downloadStatus = 5;
			data.selectStatus = 1;

			ContentValues value = data.toContentValues();
			int rowCount = DbApi.insertDownloads(this.activity.activity, new ContentValues[] { value });
			Logger.debug("VopenPlayActivity", "insert count = " + rowCount);
			cursor = DbApi.queryDownloadsFiltered(this.activity.activity, selection, VopenContentProvider.DOWNLOAD_PROJECTION, selectionArgs);
		}

		// These defaults are returned when the cursor is null or has no row even after the insert.
		Integer[] results = new Integer[2];
		results[0] = -2;
		results[1] = -1;
		if (cursor != null && cursor.moveToFirst()) {
			int statusColumn = cursor.getColumnIndex("download_status");
			int status = cursor.getInt(statusColumn);
			int idColumn = cursor.getColumnIndex("_id");
			int id = cursor.getInt(idColumn);
			@SuppressWarnings("static-access")
			DownloadStatus downloadStatus = DownloadDao.toDownloadStatus(status);
			if (downloadStatus == DownloadStatus.DOWNLOAD_NO) {
				this.updateDownloadRecord(plid, pnumber, true);
			} else if (downloadStatus == DownloadStatus.DOWNLOAD_FAILED || downloadStatus == DownloadStatus.DOWNLOAD_FAILED_NOT_ENOUGH_SDCARD_VOLUME || downloadStatus == DownloadStatus.DOWNLOAD_FAILED_VIDEO_ERROR || downloadStatus == DownloadStatus.DOWNLOAD_PAUSE) {
				this.updateDownloadRecord(plid, pnumber, false);
			}
			// The reported status is the one read before the reset. A reset record therefore still
			// reaches showDownloadTips in its failed, paused or not-started state and gets started
			// there.
			results[0] = status;
			results[1] = id;
		}
		if (cursor != null) {
			cursor.close();
		}

		return results;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The String[] cast requires execute to be called with a String array, as
		// DownloadActionListener does.
		return this.doDownload((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showDownloadTips((Integer[]) result);
	}

}

/*
 * Looks up the download row for one episode, given by course plid and episode number, on a
 * background thread and reports what it finds to the caller's Handler. If no row exists, every
 * episode of the course is inserted first and the query is run again. The course info for that
 * insert comes from casting the context to VopenPlayActivity, so the thread must be started with
 * that activity. Rows with status 5, 4 or 6 are rewritten to status 2 before the message goes out.
 * msg.what stays -2 when no row is found even after the insert.
 */
package com.netease.vopen.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import vopen.db.VopenContentProvider;
import com.netease.vopen.model.DetailCourseJsonInfo;
import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.activity.VopenPlayActivity;

/*
 * msg.arg1 下载记录的_id
 * msg.what 下载状态，无记录时为-2
 */

public class DownloadCourseThread extends Thread {
	private String mPlid = "";
	private int mPnum = -1;

	private Context mContext;
	private Handler mHandler;

	public DownloadCourseThread(String plid, int pNum, Context context,
			Handler handler) {
		mPlid = plid;
		mPnum = pNum;
		mContext = context;
		mHandler = handler;
	}

	public void run() {
		final int pnum = mPnum;
		String plidStr = mPlid;
		// The episode number is concatenated into the selection, while plid is passed as a bound
		// argument.
		Cursor cursor = mContext.getContentResolver().query(
				VopenContentProvider.DownloadManagerHelper.getUri(), VopenContentProvider.PROJECTION,
				"course_pnumber=" + pnum +" and "+ "course_plid"
						+ "=?", new String[] { plidStr }, null);
		// 如果没有记录，先插入该课程的全部剧集
		if (cursor == null || cursor.getCount() == 0) {

			// Seeds one row per episode, each with status 5 and zero downloaded size, built by
			// generateContentValues.
			mContext.getContentResolver().bulkInsert(
					VopenContentProvider.DownloadManagerHelper.getUri(),
					generateContentValues(((VopenPlayActivity) mContext)
							.getCourseInfo()));
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			// The query runs again so the row just inserted for pnum is found. If pnum is larger
			// than the number of episodes, nothing matches and the message keeps -2.
			cursor = mContext.getContentResolver().query(
					VopenContentProvider.DownloadManagerHelper.getUri(),
					VopenContentProvider.PROJECTION,
					"course_pnumber=" + pnum+ " and "+ "course_plid"
							+ "=?", new String[] { plidStr }, null);
          
		}
		Message msg = new Message();
		msg.what = -2;
		if (cursor != null && cursor.moveToFirst()) {

			// 第3列为下载状态，第0列为_id
			int downloadStatus = cursor.getInt(3);
			int id = cursor.getInt(0);

			// Status 5 is reset together with the downloaded size. Statuses 4 and 6 keep their
			// size. Any other status leaves the row untouched.
			switch (downloadStatus) {
			case 5:
				initDownloadStatus(plidStr, pnum, true);
				break;
			case 4:
			case 6:
				initDownloadStatus(plidStr, pnum, false);
				break;
			default:
				break;
			}
			// The handler gets the status read before initDownloadStatus ran, so a row just reset
			// from 5 to 2 is still reported as 5.
			msg.what = downloadStatus;
			msg.arg1 = id;

		}
		mHandler.sendMessage(msg);
		if (cursor != null) {
			cursor.close();
		}

	}

	/**
	 * 将下载状态置为等待下载
	 * 
	 * @param plid
	 * @param pnum
	 * @param flag
	 *            flag==true时同时清零已下载大小
	 */
	private void initDownloadStatus(final String plid, int pnum, boolean flag) {
		// Sets status 2 and clears the selection flag for the matching episode row. Only when flag
		// is true is download_size also set to 0.
		ContentValues contentValues = new ContentValues();
		contentValues.put("download_status", 2);
		contentValues.put("select_status", 0);

		if (flag) {
			contentValues.put("download_size", 0);
		}

		mContext.getContentResolver().update(
				VopenContentProvider.DownloadManagerHelper.getUri(),
				contentValues,
				"course_pnumber=" + pnum + " and "+ "course_plid"
						+ "=?", new String[] { plid });
	}

	/**
	 * Episode numbers are 1-based: list index 0 becomes pnumber 1 and index 2 becomes pnumber 3.
	 * Returns null when dInfo is null or its course list is empty.
	 */
	private ContentValues[] generateContentValues(DetailCourseJsonInfo dInfo) {
		ContentValues[] contentValues = null;
		if (dInfo != null) {
			int number = dInfo.mCourseList.size();
			if (number != 0) {
				contentValues = new ContentValues[number];
				for (int i = 0; i < number; i++) {
					DownloadGridItemInfo info = new DownloadGridItemInfo();
					info.mPlid = dInfo.mPlid;
					info.mPnumber = i + 1;
					info.mPvideoUrl = dInfo.mCourseList.get(i).mPvideoUrl;
					info.mTitle = dInfo.mTitle;
					info.mImg = dInfo.mCourseList.get(i).mImg;
					info.mSize = dInfo.mCourseList.get(i).mSize;
					info.mDownloadSize = 0;
					info.mStatus = 5;
					contentValues[i] = info.generateContentValues();
				}
			}

		}
		return contentValues;
	}
}

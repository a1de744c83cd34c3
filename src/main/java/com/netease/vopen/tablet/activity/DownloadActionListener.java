/*
 * Handles the two entries of the play screen's download menu. Index 0 downloads the video now
 * playing after a free-space check, and index 1 opens the dialog for picking videos of the course.
 * The space check runs on the UI thread, while the download record work is handed to
 * DownloadCourseTask.
 */
package com.netease.vopen.tablet.activity;

import android.util.Log;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.fragment.DownloadDialogFragment;
import com.netease.vopen.tablet.view.ItemSelectListener;

import app.util.DeviceInfo;
import stats.StatisticsHelper;
import vopen.util.FileUtil;
import vopen.db.DownloadDao;
import vopen.response.VideoInfo;

class DownloadActionListener implements ItemSelectListener {
	final VopenPlayActivity activity;

	DownloadActionListener(VopenPlayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 为点击监听
	 */
	@Override
	public void onItemSelected(int index) {
		String courseId;

		switch (index) {
		case 0:
			// playIndex is one-based, hence the minus one when indexing videoList below.
			int videoIndex = this.activity.getCourseInfo().playIndex;
			courseId = this.activity.getCourseInfo().plid;
			// Free space is the download directory's available bytes, minus the bytes still owed
			// to pending downloads, minus a 10 MiB margin; e.g. 500 MiB free with 200 MiB pending
			// leaves 290 MiB.
			long availableSize = DeviceInfo.getAvailableSize(FileUtil.getDownloadDir(this.activity.activity)) - DownloadDao.getPendingDownloadSize(this.activity.activity) - 10 * 1024 * 1024;
			long videoSize = ((VideoInfo)this.activity.getCourseInfo().videoList.get(videoIndex - 1)).size;
			Log.d("test", videoIndex+"|Size:"+videoSize+"/"+availableSize);
			// A video larger than that adjusted space is refused with a tip, and no task is
			// started.
			if (videoSize > availableSize) {
				this.activity.showTips(R.string.str_no_more_space);
			} else {
				// Parameters travel as strings: the course plid and the one-based video index,
				// which the task parses back.
				new DownloadCourseTask(this.activity).execute(new String[] { courseId, String.valueOf(videoIndex) });
				StatisticsHelper.onEvent(this.activity.activity, "DOWNLOAD_COURSE", this.activity.getString(R.string.str_download_course));
				StatisticsHelper.onEvent(this.activity.activity, "DOWNLOAD_COURSE", this.activity.getString(R.string.str_download_video));
			}
			break;
		case 1:
			// Reuses a dialog fragment already registered under this tag instead of creating a
			// second one.
			DownloadDialogFragment f = (DownloadDialogFragment) this.activity.getSupportFragmentManager().findFragmentByTag("DownloadGridItemInfo");
			DownloadDialogFragment df = f != null ? f : DownloadDialogFragment.newInstance(this.activity.getCourseInfo());
			df.show(this.activity.getSupportFragmentManager(), "DownloadGridItemInfo");
			break;
		}
	}
}

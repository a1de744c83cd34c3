/*
 * Returns the content URI of the video play-record table.
 */
package vopen.db;

import android.net.Uri;

/**
 * 播放历史
 */
public class VideoPlayRecordTable {

	public static Uri getUri() {
		return Uri.parse("content://com.netease.vopen.tablet/t_video_play_record");
	}
}

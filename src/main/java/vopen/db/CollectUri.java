package vopen.db;

import android.net.Uri;

/**
 * 播放历史
 */
public class CollectUri {

	public static Uri getUri() {
		return Uri.parse("content://com.netease.vopen.tablet/t_video_play_record");
	}
}

/*
 * Column names and content URI of the course play-record table. PlayRecord and VideoPlayRecord
 * read rows by these names; neither reads PLAY_DATE.
 */
package vopen.db;

import android.net.Uri;

public class PlayRecordTable {

	public static final String IMG_PATH = "img_path";
	
	public static final String C_TITLE = "c_title";
	
	public static final String COURSE_ID = "course_id";
	
	public static final String VOID_INDEX = "void_index";
	
	public static final String VOID_COUNT = "void_count";
	
	public static final String PLAY_POSITION = "play_position";
	
	public static final String VIDEO_LENGTH = "video_length";
	
	public static final String PLAY_DATE = "play_date";
	
	/**
	 * Builds a new Uri from the fixed table path on each call.
	 */
	public static Uri getUri() {
        return Uri.parse("content://com.netease.vopen.tablet/t_course_play_record");
    }
}

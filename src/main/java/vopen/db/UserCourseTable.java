/*
 * Columns and content URI of the my-collect table. The play count, translate counts and sync flag
 * columns match fields of the same kind in CollectInfo.
 */
package vopen.db;

import android.net.Uri;

/**
 * 登录用户数据
 */
public class UserCourseTable {

	public static final String COURSE_PLID = "course_plid";

	public static final String COURSE_TITLE = "course_title";

	public static final String COURSE_IMG = "course_img";

	public static final String COURSE_PLAYCOUNT = "course_playcount";

	public static final String COURSE_TRANSLATECOUNT = "course_translatecount";
	
	public static final String COURSE_NEW_TRANSLATE_NUM = "course_new_translate_num";
	
	public static final String USER_ID = "user_id";

	public static final String IS_SYNCHRONIZED = "is_synchronized";

	public static final String DATA_TIME = "data_time";

	/**
	 * Returns a new Uri each call; the no-login collect table uses a different path.
	 */
	public static Uri getUri() {
		return Uri
				.parse("content://com.netease.vopen.tablet/t_vopen_my_collect");
	}
}

/*
 * Names the update_type and course_content columns and returns the all-data table's content URI.
 */
package vopen.db;

import android.net.Uri;

public class UpdateTable {

	public static final String COURSE_CONTENT = "course_content";
	
	public static final String UPDATE_TYPE = "update_type";
		
	public static Uri getUri() {
		return Uri.parse("content://com.netease.vopen.tablet/t_vopen_all_data");
	}
}

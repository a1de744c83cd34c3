/*
 * Names the course_content and course_plid columns and returns the content URI of the detail-data
 * table.
 */
package vopen.db;

import android.net.Uri;

/**
 * 课程详情数据
 */
public class CourseContentTable {

	public static final String COURSE_CONTENT = "course_content";
	
	public static final String COURSE_PLID = "course_plid";
	
	public static Uri getUri() {
		return Uri.parse("content://com.netease.vopen.tablet/t_vopen_detail_data");
	}
	
}

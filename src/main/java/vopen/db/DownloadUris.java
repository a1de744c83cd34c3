/*
 * Names the columns of the download-manager table and returns the content URI through which that
 * table is reached.
 */
package vopen.db;

import android.net.Uri;

/**
 * 下载URI
 */
public class DownloadUris {

	/**
	 * "_id" is the row-id column name that Android cursor adapters require.
	 */
	public static final String ID = "_id";
	
	public static final String COURSE_PLID = "course_plid";
	
	public static final String COURSE_PNUMBER = "course_pnumber";

	public static final String DOWNLOAD_URL = "download_url";
	
	public static final String COURSE_NAME = "course_name";

	public static final String COURSE_THUMBNAIL = "course_thumbnail";

	public static final String DOWNLOAD_STATUS = "download_status";

	public static final String TOTAL_SIZE = "total_size";

	public static final String DOWNLOAD_SIZE = "download_size";
	
	public static final String SELECT_STATUS = "select_status";
	
	public static final String DOWNLOAD_PRIORITY = "download_priority";

	public static Uri getUri() {
		return Uri.parse("content://com.netease.vopen.tablet/t_vopen_download_manager");
	}

}

/*
 * Gathers table and column name strings under course play record and download headings, and keeps
 * the database helper passed to the constructor.
 */
package vopen.db;

import com.netease.vopen.db.VopenDatabaseHelper;

public class DbColumns {
	/**
	 * Assigned once in the constructor and final, so each DbColumns stays bound to one helper.
	 */
	final VopenDatabaseHelper dbHelper;

	public DbColumns(VopenDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Column names shared across several tables; only the headed groups below are tied to a
	 * specific table.
	 */
	public static final String MY_ID = "myid";

	public static final String IS_CHECKED = "ischecked";
	
	public static final String T_FAVORITY = "tfavority";
	
	public static final String T_NET_FAVORITY = "tnetfavority";
	
	public static final String TRANSLATE_NUM = "translate_num";
	
	public static final String C_COURSER_ID = "ccourserid";

	public static final String C_COURSER_JSON = "ccourserjson";

	public static final String DATA_TIME = "datatime";

	/************** course play record table ************************/
	public static final String COURSE = "course";

	/**
	 * These two table names share the csectionid, cplayposition and cplaycount column constants
	 * that follow.
	 */
	public static final String T_COURSE_PLAY_RECORD = "tcourseplayrecord";

	public static final String T_COURSE_LOOK_RECORD = "tcourselookrecord";

	public static final String C_SECTION_ID = "csectionid";

	public static final String C_PLAY_POSITION = "cplayposition";
	
	public static final String C_PLAY_COUNT = "cplaycount";
	
	/*************download table **********************/
	public static final String DOWNLOAD = "download";
	
	public static final String C_NAME = "c_name";
	
	public static final String C_PATH = "c_path";
	
	public static final String D_STATUS = "d_status";
	
	public static final String IS_FINISH = "is_finish";
	
	public static final String C_ALL_SIZE = "c_all_size";
	
	public static final String C_D_LENGTH = "c_d_length";
	
	public static final String C_COURSE_DATA="c_course_data";

	/**
	 * Holds the same string as IS_FINISH, so both constants address one column.
	 */
	public static final String IS_FINISH_COPY = "is_finish";
}

/*
 * Opens one SQLite database file at schema version 1 and, when it is first created, drops and then
 * rebuilds eight tables. These hold cached course data, favourites with and without a login, user
 * accounts, playback records and a download manager. getInstance hands out one shared helper built
 * on the application context, so callers across the app share a single open helper.
 */
package com.netease.vopen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.log.Logger;

public class VopenDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "VideoDatabaseHelper";
    /**
     * Passed to the superclass; raising this value makes the framework call onUpgrade on existing
     * databases.
     */
    private static final int DATABASE_VERSION = 1;
	private static VopenDatabaseHelper sInstance;

	public VopenDatabaseHelper(Context context) {
		super(context, "netease_vopen.db", null, DATABASE_VERSION);
        }

	/**
	 * Synchronized so that two threads cannot both see null and each build a helper. The
	 * application context is stored instead of the caller's, so an activity passed in is not
	 * retained.
	 */
	public static synchronized VopenDatabaseHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new VopenDatabaseHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.d(TAG, "creating new video database");
		// Dropping every table first means onCreate can run against a database that already holds
		// these tables without a "table already exists" error.
		clear(db);
		db.execSQL("CREATE TABLE t_vopen_all_data ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_content TEXT,"
				+ "update_type TEXT" + ");");

		db.execSQL("CREATE TABLE t_vopen_detail_data ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_plid TEXT,"
				+ "course_content TEXT" + ");");

		db.execSQL("CREATE TABLE t_vopen_my_collect ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_plid TEXT,"
				+ "user_id TEXT,"
				+ "course_img TEXT,"
				+ "course_title TEXT,"
				+ "course_playcount INTEGER,"
				+ "course_translatecount INTEGER,"
				+ "course_new_translate_num INTEGER,"
				+ "is_synchronized INTEGER,"
				+ "data_time TEXT" + ");");

		db.execSQL("CREATE TABLE t_vopen_nologin_my_collect ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_plid TEXT,"
				+ "course_img TEXT,"
				+ "course_title TEXT,"
				+ "course_playcount INTEGER,"
				+ "course_translatecount INTEGER,"
				+ "course_new_translate_num INTEGER,"
				+ "data_time TEXT" + ");");

		db.execSQL("CREATE TABLE t_vopen_user_account ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "user_account TEXT,"
				+ "user_pwd TEXT,"
				+ "user_nikename TEXT,"
				+ "is_login INTEGER,"
				+ "user_cookie TEXT" + ");");

		// Per-course record that, beyond the position fields it shares with t_video_play_record
		// below, also keeps an image path, a title and play_date.
		db.execSQL("CREATE TABLE t_course_play_record ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_id TEXT,"
				+ "img_path TEXT,"
				+ "c_title TEXT,"
				+ "void_index INTEGER,"
				+ "void_count INTEGER,"
				+ "play_position INTEGER,"
				+ "video_length INTEGER,"
				+ "play_date INTEGER" + ");");
		// playRecord

		db.execSQL("CREATE TABLE t_video_play_record ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_id TEXT,"
				+ "void_index INTEGER,"
				+ "video_length INTEGER,"
				+ "void_count INTEGER,"
				+ "play_position INTEGER " + ");");

		// 下载管理器表
		db.execSQL("CREATE TABLE t_vopen_download_manager ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_plid TEXT,"
				+ "course_pnumber INTEGER,"
				+ "course_name TEXT,"
				+ "course_thumbnail TEXT,"
				+ "download_url TEXT,"
				+ "download_status INTEGER,"
				+ "total_size INTEGER,"
				+ "download_size INTEGER,"
				+ "select_status INTEGER,"
				+ "download_priority INTEGER" + ");");	

	}

	/**
	 * Lists the same eight tables that onCreate builds; a table added to onCreate but not to this
	 * list would survive a reset.
	 */
	private void clear(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS t_vopen_all_data");
		db.execSQL("DROP TABLE IF EXISTS t_vopen_detail_data");
		db.execSQL("DROP TABLE IF EXISTS t_vopen_my_collect");
		db.execSQL("DROP TABLE IF EXISTS "
				+ "t_vopen_nologin_my_collect");
		db.execSQL("DROP TABLE IF EXISTS t_vopen_user_account");
		db.execSQL("DROP TABLE IF EXISTS t_course_play_record");
		db.execSQL("DROP TABLE IF EXISTS t_video_play_record");
		db.execSQL("DROP TABLE IF EXISTS t_vopen_download_manager");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs the version change; no table is dropped or altered here.
		Logger.d(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
    }
	
}

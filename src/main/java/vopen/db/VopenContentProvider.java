/*
 * Serves the app's local SQLite tables through one ContentProvider that opens the database with
 * VopenDatabaseHelper in onCreate. Each table name maps to two URI match codes, one for the whole
 * table and one for a single row by numeric id. The table helper turns a code back into the table
 * name, and the where helper adds the id condition for single-row URIs. Query cursors register for
 * change notification on their URI, and insert, update and delete notify that URI only when
 * something changed. The nested helper classes expose each table's URI by forwarding to its table
 * class.
 */
package vopen.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.vopen.db.VopenDatabaseHelper;

/**
 * 本地数据：每张表一个路径 content://com.netease.vopen.tablet/表名[/_id]
 */
public class VopenContentProvider extends ContentProvider {

	public static final String[] DOWNLOAD_PROJECTION = { "_id", "course_plid", "course_pnumber", "course_name",
			"course_thumbnail", "download_url", "download_status", "total_size", "download_size", "select_status" };

	public static final String[] SELECT_STATUS_PROJECTION = { "_id", "select_status" };

	public static final String[] PROJECTION = { "_id", "course_plid", "course_pnumber", "download_status",
			"course_name", "course_thumbnail", "download_size", "download_url", "total_size", "select_status" };

	/**
	 * The order fixes the match codes, since table i gets codes 2i and 2i+1. Inserting or
	 * reordering names changes which URI reaches which table.
	 */
	private static final String[] TABLES = { "t_vopen_user_account", "t_vopen_my_collect",
			"t_vopen_nologin_my_collect", "t_vopen_detail_data", "t_vopen_all_data", "t_course_play_record",
			"t_video_play_record", "t_vopen_download_manager" };

	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		for (int i = 0; i < TABLES.length; i++) {
			// Even codes match the whole table and odd codes match "table/<number>". Example:
			// t_vopen_my_collect is index 1, so it gets 2 and 3.
			sMatcher.addURI("com.netease.vopen.tablet", TABLES[i], i * 2);
			sMatcher.addURI("com.netease.vopen.tablet", TABLES[i] + "/#", i * 2 + 1);
		}
	}

	private VopenDatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new VopenDatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		// Unknown URIs throw IllegalArgumentException. Because table is evaluated before where in
		// every call, the where helper never sees an unmatched URI.
		int match = sMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Integer division maps both codes of a table back to its index. Example: code 3 maps to
		// 1, which is t_vopen_my_collect.
		return TABLES[match / 2];
	}

	private static String where(Uri uri, String selection) {
		if (sMatcher.match(uri) % 2 == 0) {
			return selection;
		}
		String id = "_id=" + ContentUris.parseId(uri);
		// For t_vopen_my_collect/7 with selection "a=1" this yields "_id=7 AND (a=1)". The
		// parentheses keep an OR inside the selection from escaping the id condition.
		return TextUtils.isEmpty(selection) ? id : id + " AND (" + selection + ")";
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = mOpenHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
				selectionArgs, null, null, sortOrder);
		// Lets the returned cursor be notified when notifyChange fires for this URI after a write.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure; nothing is notified and null is returned.
		if (id < 0) {
			return null;
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
		// Observers are notified only when at least one row was deleted; update follows the same
		// rule.
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(table(uri), values, where(uri, selection),
				selectionArgs);
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	public static class DownloadManagerHelper {
		public static Uri getUri() {
			return DownloadUris.getUri();
		}
	}

	public static class VopenMyCollectHelper {
		public static Uri getUri() {
			return UserCourseTable.getUri();
		}
	}

	public static class VopenNoLoginMyCollectHelper {
		public static Uri getUri() {
			return NoLoginCollectTable.getUri();
		}
	}

	public static class VopenVideoPlayRecordHeleper {
		public static Uri getUri() {
			return VideoPlayRecordTable.getUri();
		}
	}

	public static class VopenCoursePlayRecordHeleper {
		public static Uri getUri() {
			return PlayRecordTable.getUri();
		}
	}

	public static class UserAccountHelper {
		public static Uri getUri() {
			return UserAccountTable.getUri();
		}
	}

	public static class VopenDetailHelper {
		public static Uri getUri() {
			return CourseContentTable.getUri();
		}
	}

	public static class VopenAllDataJsonHelper {
		public static Uri getUri() {
			return UpdateTable.getUri();
		}
	}
}

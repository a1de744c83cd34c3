/*
 * Wraps Android ContentResolver calls in static helpers for six groups of app data: user accounts,
 * collected courses (kept in a per-user table and a separate not-logged-in table), cached update
 * content, course content, play records per course and per video, and download tasks. Each helper
 * builds a selection string with ? placeholders plus an argument array, or a ContentValues set,
 * and hands them to query, insert, update, delete or bulkInsert on that table's URI. The methods
 * keep no shared state. The only required call order is inside insertUpdateBatch, which clears and
 * refills one table directly through the database helper in a single transaction. Many helpers
 * return null or INVALID_RESULT on a null key argument before they reach the resolver.
 */
package vopen.db;

import com.netease.util.StringUtils;
import com.netease.vopen.db.VopenDatabaseHelper;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class DbApi {
    /**
     * Returned by many of the count-returning methods below instead of a row count when a required
     * argument is null. This lets a caller tell a skipped call (-1) from one that ran and matched
     * no rows (0).
     */
    public final static int INVALID_RESULT= -1;

	// UserInfo
	// --------------------------------------------------
	public final static Cursor queryLoggedInUser(Context context,
			String[] projection) {
		ContentResolver c_resolver = context.getContentResolver();
		// Selection arguments are always strings, so the logged-in flag 1 is passed as the text
		// "1" and bound to the placeholder.
		String sel = "is_login=?";
		String[] selArg = { String.valueOf(1) };

		return c_resolver.query(UserAccountTable.getUri(), projection, sel, selArg, null);
	}

	/**
	 * Returns every account row with no filter. A null sortOrder leaves the ordering to the
	 * provider.
	 */
	public static Cursor queryUsers(Context context, String sortOrder,
			String[] projection) {

		ContentResolver c_resolver = context.getContentResolver();
		return c_resolver.query(UserAccountTable.getUri(), projection, null, null, sortOrder);
	}

	/**
	 * The caller's where clause and arguments pass through unchanged, so the number of ? marks in
	 * where must equal the length of selectionArgs.
	 */
	public static Cursor queryUsersWhere(Context context, String where,
			String[] projection, String[] selectionArgs) {

		ContentResolver c_resolver = context.getContentResolver();
		return c_resolver.query(UserAccountTable.getUri(), projection, where, selectionArgs,
				null);

	}

	public static Cursor queryUserByAccount(Context context, String account,
			String[] projection) {

		// A null account gives a null cursor rather than an empty one, so callers must null-check
		// before reading or closing the result.
		if (account == null)
			return null;

		String clause = "user_account=?";
		String[] args = { account };

		ContentResolver c_resolver = context.getContentResolver();
		return c_resolver.query(UserAccountTable.getUri(), projection, clause, args, null);

	}

	/**
	 * Each null string field is left out of the row instead of being stored, so that column takes
	 * whatever the table gives it by default. is_login is always written as 1 or 0. Returns the
	 * URI the provider reports for the new row, or null when info is null.
	 */
	public static Uri insertUser(Context context, UserInfo info) {
		if (info == null)
			return null;

		Uri result = null;
		ContentValues cv = new ContentValues();
		if (info.account != null)
			cv.put("user_account", info.account);
		if (info.password != null)
			cv.put("user_pwd", info.password);
		if (info.userName != null)
			cv.put("user_nikename", info.userName);
		if (info.token != null)
			cv.put("user_cookie", info.token);
		cv.put("is_login", info.loggedIn ? 1 : 0);
		ContentResolver c_resolver = context.getContentResolver();
		result = c_resolver.insert(UserAccountTable.getUri(), cv);
		return result;
	}

	/**
	 * Matches the row by info.account. A null password, name or token leaves that column
	 * untouched, but is_login is always overwritten. For example, a UserInfo holding only an
	 * account and loggedIn false just logs that user out. The account is not among the values, so
	 * this method never renames a user.
	 */
	public static int updateUser(Context context, UserInfo info) {
		if (info == null) {
			return INVALID_RESULT;
		}
		int result = INVALID_RESULT;
		ContentValues cv = new ContentValues();
		cv.clear();
		if (info.password != null)
			cv.put("user_pwd", info.password);
		if (info.userName != null)
			cv.put("user_nikename", info.userName);
		if (info.token != null)
			cv.put("user_cookie", info.token);
		cv.put("is_login", info.loggedIn ? 1 : 0);
		ContentResolver c_resolver = context.getContentResolver();
		String sel = "user_account=?";
		String[] args = { info.account };
		result = c_resolver.update(UserAccountTable.getUri(), cv, sel, args);
		return result;
	}

	// Marks every logged-in user as logged out and clears the cookie
	public static int logoutUsers(Context context) {
		ContentValues cv = new ContentValues();
		cv.put("is_login", "0");
		cv.put("user_cookie", "");
		String[] args = { String.valueOf(1) };
		ContentResolver c_resolver = context.getContentResolver();
		// Only rows currently at is_login 1 are touched, so the returned count is the number of
		// users just logged out, and 0 when nobody was logged in.
		return c_resolver.update(UserAccountTable.getUri(), cv, "is_login=?", args);
	}

	public static int clearUsers(Context context) {
		ContentResolver c_resolver = context.getContentResolver();
		// A null where clause matches every row, so this empties the account table and returns how
		// many rows were removed.
		return c_resolver.delete(UserAccountTable.getUri(), null, null);
	}

	public static int deleteUser(Context context, String account) {
		// A null account returns INVALID_RESULT without deleting anything. Otherwise every row
		// with that account is removed.
		if (account == null)
			return INVALID_RESULT;

		String[] args = { account };
		ContentResolver c_resolver = context.getContentResolver();
		return c_resolver.delete(UserAccountTable.getUri(), "user_account=?", args);
	}
	
	// CollectInfo
	// --------------------------------------------------
		public static Cursor queryCourseInfo(Context context, String plid, String userId) {
			// A null plid gives a null cursor before any query runs.
			if (plid == null) {
				return null;
			}
			// The filter always includes plid, and the user_id condition is added only when userId
			// is non-empty. Example: plid "p1" with userId "u9" gives the clause course_plid=? AND
			// user_id=? with args [p1, u9]. The same plid with a null or empty userId gives
			// course_plid=? with [p1], which returns that course's rows for every user.
			ArrayList<String> elements = new ArrayList<String>();
			String clause = "course_plid=?";
			elements.add(plid);
			if (!StringUtils.isEmpty(userId)) {
				clause = "course_plid=?" + " AND user_id=?";
				elements.add(userId);
			} 

			// The list is copied into an array sized to its element count, so the argument count
			// always matches the number of ? marks in the chosen clause.
			String[] args = new String[elements.size()];
			elements.toArray(args);
			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.query(UserCourseTable.getUri(), null, clause, args, null);
		}
		
		public static Cursor queryCoursesByUser(Context context, String userId, String orderBy,
				String[] projection) {

			// Returns all collected courses for one user, in the caller's orderBy. A null userId
			// returns null instead of every user's rows.
			if (userId == null) {
				return null;
			}

			String clause = "user_id=?";

			String[] args = { userId };
			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.query(UserCourseTable.getUri(), projection, clause,
					args, orderBy);
		}

		/**
		 * Writes into the per-user collection table. user_id comes from info.account, and
		 * is_synchronized is stored as 1 or 0. The three count columns are always written, while
		 * string columns are written only when non-null.
		 */
		public static Uri insertCourse(Context context, CollectInfo info) {
			if (info == null)
				return null;

			Uri result = null;
			ContentValues cv = new ContentValues();
			if (info.plid != null)
				cv.put("course_plid", info.plid);
			if (info.title != null)
				cv.put("course_title", info.title);
			if (info.imageUrl != null)
				cv.put("course_img", info.imageUrl);
			cv.put("course_playcount", info.playCount);
			cv.put("course_translatecount",
					info.translateCount);
			cv.put("course_new_translate_num",
					info.newTranslateCount);
			if (info.account != null)
				cv.put("user_id", info.account);
			cv.put("is_synchronized",
					info.synchronized_ ? 1 : 0);

			if (info.collectTime != null)
				cv.put("data_time", info.collectTime);

			ContentResolver c_resolver = context.getContentResolver();
			result = c_resolver.insert(UserCourseTable.getUri(), cv);
			return result;
		}
		
		/**
		 * Finds the row by both plid and account. course_plid is not in the values, so the key
		 * stays fixed, and user_id is written back with the same account it was matched on.
		 */
		public static int updateCourse(Context context, CollectInfo info) {
			if (info == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.clear();
			if (info.title != null)
				cv.put("course_title", info.title);
			if (info.imageUrl != null)
				cv.put("course_img", info.imageUrl);
			cv.put("course_playcount", info.playCount);
			cv.put("course_translatecount",
					info.translateCount);
			cv.put("course_new_translate_num",
					info.newTranslateCount);
			if (info.account != null)
				cv.put("user_id", info.account);
			cv.put("is_synchronized",
					info.synchronized_ ? 1 : 0);
			if (info.collectTime != null)
				cv.put("data_time", info.collectTime);

			ContentResolver c_resolver = context.getContentResolver();
			String sel = "course_plid=? AND user_id=?";
			String[] args = { info.plid, info.account };
			result = c_resolver.update(UserCourseTable.getUri(), cv, sel, args);
			return result;
		}
		
		public static int deleteCourseForUser(Context context, String userId,
				String plid) {
			// Same clause building as queryCourseInfo. With an empty or null userId, this deletes
			// the plid's rows for every user, not just one.
			if (plid == null) {
				return INVALID_RESULT;
			}
			String where = null;
			ArrayList<String> elements = new ArrayList<String>();
			where = "course_plid=?";
			elements.add(plid);
			if (!StringUtils.isEmpty(userId)) {
				where = "course_plid=?" + " AND user_id=?";
				elements.add(userId);
			} 

			String[] args = new String[elements.size()];
			elements.toArray(args);
			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.delete(UserCourseTable.getUri(), where, args);
		}
		
		public static int clearCourses(Context context) {
			ContentResolver c_resolver = context.getContentResolver();
			// Deletes every row of the not-logged-in collection table. The per-user table is
			// cleared through deleteUserCourses instead.
			return c_resolver.delete(NoLoginCollectTable.getUri(), null, null);
		}
		
		public static int deleteUserCourses(Context context,String userId){
			String where = null;
			String [] args = null;
			// When userId is empty or null, both where and args stay null, which deletes every row
			// of the per-user table. Otherwise only that user's rows are removed.
			if (!StringUtils.isEmpty(userId)){
				ArrayList<String> elements = new ArrayList<String>();
				where = "user_id=?";
				elements.add(userId);
				args = new String[elements.size()];
				elements.toArray(args);
			}
			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.delete(UserCourseTable.getUri(), where, args);
		}
		
		public static void updateNewTranslateCount(Context context, String userId,
				String plid, int newCount) {
			Uri uri = null;
			// The table is picked by whether userId is empty. Without a user it is the
			// not-logged-in table, keyed by plid alone. With a user it is the per-user table,
			// keyed by plid and user_id. The second check tests the same condition, so the table
			// and the clause always agree.
			if (StringUtils.isEmpty(userId)){
				uri = NoLoginCollectTable.getUri();
			}else{
				uri = UserCourseTable.getUri();
			}
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("course_new_translate_num", newCount);
			if (StringUtils.isEmpty(userId)){
				cr.update(uri, values, "course_plid =? ", new String[] { plid });
			}else{
				// The number of rows updated is discarded, so callers cannot tell whether any row
				// matched.
				cr.update(uri, values, "course_plid =? and user_id =? ", new String[] { plid ,userId});
			}
			
		}
		
		public static void updateTranslateCount (Context context, boolean isUserCourse,
				String plid, int translateCount) {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("course_translatecount", translateCount);
			Uri uri = null;
			// Unlike updateNewTranslateCount, the caller picks the table with a flag, and the
			// match is on plid alone. In the per-user table, every user's row for that plid gets
			// the new count.
			if (isUserCourse) {
				uri = UserCourseTable.getUri();
			}else{
				uri = NoLoginCollectTable.getUri();
			}
			cr.update(uri, values, "course_plid =? ", new String[] { plid });
		}
		
		/**
		 * Writes the same course fields as insertCourse, without user_id and is_synchronized, into
		 * the not-logged-in table.
		 */
		public static Uri insertCourseWithoutUser(Context context, CollectInfo info) {
			if (info == null)
				return null;

			Uri result = null;
			ContentValues cv = new ContentValues();
			if (info.plid != null)
				cv.put("course_plid", info.plid);
			if (info.title != null)
				cv.put("course_title", info.title);
			if (info.imageUrl != null)
				cv.put("course_img", info.imageUrl);
			cv.put("course_playcount", info.playCount);
			cv.put("course_translatecount",
					info.translateCount);
			cv.put("course_new_translate_num",
					info.newTranslateCount);
			if (info.collectTime != null)
				cv.put("data_time", info.collectTime);

			ContentResolver c_resolver = context.getContentResolver();
			result = c_resolver.insert(NoLoginCollectTable.getUri(), cv);
			return result;
		}
		
		/**
		 * Matches by plid alone, since the not-logged-in table has no user column in these writes.
		 * course_plid itself is never rewritten.
		 */
		public static int updateCourseWithoutUser(Context context, CollectInfo info) {
			if (info == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.clear();
			if (info.title != null)
				cv.put("course_title", info.title);
			if (info.imageUrl != null)
				cv.put("course_img", info.imageUrl);
			cv.put("course_playcount", info.playCount);
			cv.put("course_translatecount",
					info.translateCount);
			cv.put("course_new_translate_num",
					info.newTranslateCount);
			if (info.collectTime != null)
				cv.put("data_time", info.collectTime);

			ContentResolver c_resolver = context.getContentResolver();
			String sel = "course_plid=?";
			String[] args = { info.plid };
			result = c_resolver.update(NoLoginCollectTable.getUri(), cv, sel, args);
			return result;
		}
		
		public final static Cursor queryCourseContents(Context context,
				String plid, String[] projection) {
			// A null plid returns null. Otherwise the cursor holds the stored content rows for
			// that course.
			if (plid == null)
				return null;

			ContentResolver c_resolver = context.getContentResolver();

			String sel = "course_plid=?";
			String[] selArg = { plid };

			return c_resolver.query(CourseContentTable.getUri(), projection, sel,
					selArg, null);
		}
		
		public static Cursor queryCoursesOrdered(Context context, String orderBy,
				String[] projection) {
			String sort = orderBy;
			// A null orderBy falls back to data_time DESC, newest collect time first. There is no
			// filter, so rows for every user come back.
			if (sort == null)
				sort = "data_time DESC";

			ContentResolver c_resolver = context.getContentResolver();

			return c_resolver
					.query(UserCourseTable.getUri(), projection, null, null, sort);

		}

		public static Cursor queryCoursesWhere(Context context, String selection,
				String[] projection, String[] selectionArgs) {

			ContentResolver c_resolver = context.getContentResolver();

			// The selection and its arguments go to the per-user table as given, with no default
			// sort.
			return c_resolver.query(UserCourseTable.getUri(), projection, selection,
					selectionArgs, null);
		}

		// AllUpdatesInfo
		// --------------------------------------------------

		public static Cursor queryUpdates(Context context, String updateType,
				String[] projection) {
			// Update content is looked up by its type string. A null type returns null instead of
			// all rows.
			if (updateType == null)
				return null;

			ContentResolver c_resolver = context.getContentResolver();

			String sel = "update_type=?";
			String[] selArg = { updateType };

			return c_resolver
					.query(UpdateTable.getUri(), projection, sel, selArg, null);
		}

		public static Cursor queryUpdatesWhere(Context context, String selection,
				String[] selectionArgs, String[] projection) {

			ContentResolver c_resolver = context.getContentResolver();

			return c_resolver.query(UpdateTable.getUri(), projection, selection,
					selectionArgs, null);
		}

		/**
		 * update_type and course_content are written only when non-null. Nothing here stops two
		 * rows with the same type. insertUpdateBatch replaces the table wholesale instead.
		 */
		public static Uri insertUpdate(Context context, UpdateInfo info) {
			if (info == null)
				return null;

			Uri result = null;
			ContentValues cv = new ContentValues();
			if (info.updateType != null)
				cv.put("update_type", info.updateType);
			if (info.content != null)
				cv.put("course_content", info.content);
			ContentResolver c_resolver = context.getContentResolver();
			result = c_resolver.insert(UpdateTable.getUri(), cv);

			return result;
		}

		public static int updateUpdate(Context context, UpdateInfo info) {
			if (info == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.clear();
			// Unlike insertUpdate, content is put even when it is null. ContentValues then carries
			// an SQL NULL, which clears course_content for every row of that update_type.
			cv.put("course_content", info.content);
			ContentResolver c_resolver = context.getContentResolver();

			String sel = "update_type=?";
			String[] args = { info.updateType };
			result = c_resolver.update(UpdateTable.getUri(), cv, sel, args);
			return result;

		}

		public static int deleteUpdateRecords(Context context, String updateType) {

			// A null type returns INVALID_RESULT. Otherwise every row of that type is deleted and
			// the count is returned.
			if (updateType == null)
				return INVALID_RESULT;

			String sel = "update_type=?";
			String[] selArgs = { updateType };

			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.delete(UpdateTable.getUri(), sel, selArgs);
		}

		public static int clearUpdateRecords(Context context) {
			ContentResolver c_resolver = context.getContentResolver();
			// Deletes all update rows through the resolver, as opposed to the direct database
			// delete in insertUpdateBatch.
			return c_resolver.delete(UpdateTable.getUri(), null, null);
		}

		/**
		 * Replaces the whole t_vopen_all_data table with the given list in one transaction, going
		 * straight to the writable database instead of through the resolver. endTransaction in the
		 * finally block commits only if setTransactionSuccessful was reached. A null item or a
		 * failed row returns false before that point, so the delete and every earlier insert are
		 * rolled back and the old rows remain. Example: three items where the second has null
		 * content returns false and leaves the table as it was. An empty list commits the delete,
		 * empties the table and returns true.
		 */
		public static boolean insertUpdateBatch(Context context,
				final ArrayList<UpdateInfo> data) {
			// A null list returns false before the database is opened, so nothing is deleted.
			if (data == null)
				return false;

			// start insert
			SQLiteDatabase sqDb = VopenDatabaseHelper.getInstance(context)
					.getWritableDatabase();
			try {
				sqDb.beginTransaction();
				// The delete runs inside the same transaction as the inserts. That is what lets a
				// later failure restore the old rows.
				sqDb.delete("t_vopen_all_data", null, null);
				for (int i = 0; i < data.size(); i++) {
					UpdateInfo info = data.get(i);
					if (info == null) {
						return false;
					}
					boolean success = insertUpdateRow(sqDb, info.content,
							info.updateType);
					if (!success) {
						return false;
					}
				}
				sqDb.setTransactionSuccessful();
			} finally {
				sqDb.endTransaction();
			}
			return true;
		}

		/**
		 * Inserts one row of update type and content through a compiled
		 * statement.
		 * 
		 * @param sqdb
		 *            writable database
		 * @param content
		 *            update content
		 * @param updateType
		 *            update type
		 * @return whether the insert succeeded
		 */

		private static boolean insertUpdateRow(SQLiteDatabase sqdb,
				String content, String updateType) {
			boolean Statue = false;
			// Null arguments give false before any SQL is compiled. Inside a batch, that false
			// makes the caller roll back.
			if (sqdb == null || content == null || updateType == null)
				return false;
			// With INSERT OR ROLLBACK, a constraint conflict makes SQLite abort and roll back the
			// caller's whole open transaction, not just this one row.
			String insertSQL = " INSERT OR ROLLBACK INTO ";
			String tableName = "t_vopen_all_data";
			String insertRows = "(" + "update_type" + ","
					+ "course_content" + ")";
			String values = " VALUES(?,?);";
			// The assembled statement inserts into t_vopen_all_data with update_type as the first
			// placeholder and course_content as the second.
			insertSQL = insertSQL + tableName + insertRows + values;
			StringBuilder sb = new StringBuilder(0);
			sb.append(insertSQL);

			SQLiteStatement sqlst = null;
			try {
				// A new statement is compiled on each call, so a batch of n items compiles n
				// statements. The finally block closes each one even when binding or executing
				// throws.
				sqlst = sqdb.compileStatement(sb.toString());
				int index = 1;
				// Bind indexes start at 1 and follow the column order in the SQL: index 1 is
				// update_type and index 2 is course_content.
				sqlst.bindString(index++, updateType == null ? "" : updateType);
				sqlst.bindString(index++, content == null ? "" : content);
				// executeInsert returns the new rowid, or -1 when the insert fails, so any
				// non-negative id counts as success.
				long retpkid = sqlst.executeInsert();
				if (retpkid >= 0L) {
					Statue = true;
				}
			} catch (Exception e) {
				// Any exception, including a conflict, is printed and becomes false. The batch
				// then returns false without marking its transaction successful.
				e.printStackTrace();
			} finally {
				if (sqlst != null) {
					sqlst.close();
				}
			}
			return Statue;
		}

		// CourseContent
		// --------------------------------------------------

		public final static Cursor queryCourseContentsWhere(Context context,
				String selection, String[] selectionArgs, String[] projection) {

			ContentResolver c_resolver = context.getContentResolver();

			// A raw selection against the course content table, with no default ordering.
			return c_resolver.query(CourseContentTable.getUri(), projection,
					selection, selectionArgs, null);
		}

		/**
		 * Each course's content is stored under its plid. Null fields are left out of the row.
		 */
		public static Uri insertCourseContent(Context context,
				CourseContent info) {
			if (info == null)
				return null;

			Uri result = null;
			ContentValues cv = new ContentValues();
			if (info.plid != null)
				cv.put("course_plid", info.plid);
			if (info.content != null)
				cv.put("course_content", info.content);
			ContentResolver c_resolver = context.getContentResolver();
			result = c_resolver.insert(CourseContentTable.getUri(), cv);
			return result;
		}

		public static int updateCourseContent(Context context,
				CourseContent info) {
			if (info == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.clear();

			// As in updateUpdate, a null content is written as SQL NULL rather than skipped,
			// clearing the column for that plid.
			cv.put("course_content", info.content);
			ContentResolver c_resolver = context.getContentResolver();
			String sel = "course_plid=?";
			String[] args = { info.plid };
			result = c_resolver.update(CourseContentTable.getUri(), cv, sel, args);

			return result;
		}

		public static int deleteCourseContent(Context context, String plid) {
			// A null plid returns INVALID_RESULT. Otherwise every content row for the course is
			// deleted.
			if (plid == null)
				return INVALID_RESULT;

			ContentResolver c_resolver = context.getContentResolver();
			String sel = "course_plid=?";
			String[] selArgs = { plid };
			return c_resolver.delete(CourseContentTable.getUri(), sel, selArgs);
		}

		public static int clearCourseContents(Context context) {
			ContentResolver c_resolver = context.getContentResolver();
			// A null where clause removes every course content row.
			return c_resolver.delete(CourseContentTable.getUri(), null, null);
		}

		// playRecordInfo
		// --------------------------------------------------

		public final static Cursor queryPlayRecords(Context context,
				String orderBy, String[] projection) {
			String sort = orderBy;
			ContentResolver c_resolver = context.getContentResolver();

			// orderBy is passed through as given. A null value leaves the order to the provider.
			return c_resolver.query(PlayRecordTable.getUri(), projection, null, null,
					sort);
		}

		public final static Cursor queryPlayRecordByCourse(Context context,
				String courseId, String[] projection) {
			// In this table, course_id holds the course plid, since insertPlayRecord writes
			// info.plid into it.
			if (courseId == null)
				return null;

			ContentResolver c_resolver = context.getContentResolver();

			String sel = "course_id=?";
			String[] selArg = { courseId };

			return c_resolver.query(PlayRecordTable.getUri(), projection, sel, selArg,
					null);
		}

		public static final Cursor queryPlayRecordsWhere(Context context,
				String selection, String[] projection, String[] selectionArgs) {
			ContentResolver c_resolver = context.getContentResolver();

			return c_resolver.query(PlayRecordTable.getUri(), projection, selection,
					selectionArgs, null);
		}

		/**
		 * play_date is not taken from info. It is stamped with the current wall-clock time in
		 * milliseconds at the moment of insert. The index, count, position and length fields are
		 * always written.
		 */
		public static Uri insertPlayRecord(Context context, PlayRecord info) {
			if (info == null)
				return null;
			Uri result = null;
			ContentValues cv = new ContentValues();
			if (info.imagePath != null)
				cv.put("img_path", info.imagePath);
			if (info.title != null)
				cv.put("c_title", info.title);
			if (info.plid != null)
				cv.put("course_id", info.plid);
			cv.put("void_index", info.videoIndex);
			cv.put("void_count", info.videoCount);
			cv.put("play_position", info.position);
			cv.put("video_length", info.videoDuration);
			cv.put("play_date",
					System.currentTimeMillis());

			ContentResolver c_resolver = context.getContentResolver();
			result = c_resolver.insert(PlayRecordTable.getUri(), cv);
			return result;
		}

		/**
		 * Matches course_id against info.plid and refreshes play_date to now, so every update
		 * moves the record's timestamp forward. course_id itself is not in the values and stays as
		 * it was.
		 */
		public static int updatePlayRecord(Context context, PlayRecord info) {
			if (info == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.clear();
			if (info.imagePath != null)
				cv.put("img_path", info.imagePath);
			if (info.title != null)
				cv.put("c_title", info.title);
			cv.put("void_index", info.videoIndex);
			cv.put("void_count", info.videoCount);
			cv.put("video_length", info.videoDuration);
			cv.put("play_position", info.position);

			cv.put("play_date",
					System.currentTimeMillis());

			ContentResolver c_resolver = context.getContentResolver();
			String sel = "course_id=?";
			String[] args = { info.plid };
			result = c_resolver.update(PlayRecordTable.getUri(), cv, sel, args);

			return result;
		}

		public static int deletePlayRecord(Context context, String courseId) {
			// A null course id returns INVALID_RESULT. Otherwise all play records for that course
			// are deleted.
			if (courseId == null)
				return INVALID_RESULT;

			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String sel = "course_id=?";
			String[] selArgs = { courseId };
			return c_resolver.delete(PlayRecordTable.getUri(), sel, selArgs);
		}

		public static int clearPlayRecords(Context context) {
			ContentResolver c_resolver = context.getContentResolver();
			// Deletes every play record, since the where clause is null.
			return c_resolver.delete(PlayRecordTable.getUri(), null, null);
		}

		/**
		 * Deletes from the not-logged-in collection table, removing every row that has this plid.
		 */
		public static int deleteCourseByPlid(Context context, String plid) {
			if (plid == null)
				return INVALID_RESULT;

			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String sel = "course_plid=?";
			String[] selArgs = { plid };
			return c_resolver.delete(NoLoginCollectTable.getUri(), sel, selArgs);
		}

		public static final Cursor queryAllCourses(Context context, String orderBy) {
			String sort = orderBy;
			// Reads the not-logged-in collection table with all columns. A null orderBy defaults
			// to data_time DESC, newest first.
			if (sort == null)
				sort = "data_time DESC";

			ContentResolver c_resolver = context.getContentResolver();

			return c_resolver.query(NoLoginCollectTable.getUri(), null, null, null, sort);
		}

		public static final Cursor queryAllCoursesWhere(Context context,
				String selection, String[] projection, String[] selectionArgs) {

			ContentResolver c_resolver = context.getContentResolver();
			// A raw selection against the not-logged-in collection table, with no default sort.
			return c_resolver.query(NoLoginCollectTable.getUri(), projection, selection,
					selectionArgs, null);
		}

		public final static Cursor queryCourseByPlid(Context context, String plid) {
			// A null plid returns null. Otherwise all columns of that course's not-logged-in
			// collection rows are returned.
			if (plid == null)
				return null;

			ContentResolver c_resolver = context.getContentResolver();
			String clause = "course_plid=?";
			String[] args = { plid };

			return c_resolver.query(NoLoginCollectTable.getUri(), null, clause, args, null);
		}

		// VideoPlayRecord
		// --------------------------------------------------

		public final static Cursor queryVideoRecords(Context context,
				String[] projection, String coursePlid, int videoIndex) {
			// One video inside a course is keyed by the pair course_id and void_index. The int
			// index is turned into its decimal string, so videoIndex 3 binds as "3".
			if (coursePlid == null)
				return null;

			ContentResolver c_resolver = context.getContentResolver();

			String clause = "course_id =?  AND void_index=?";
			String[] args = { coursePlid, String.valueOf(videoIndex) };

			return c_resolver.query(VideoPlayRecordTable.getUri(), projection, clause,
					args, null);
		}

		public final static Cursor queryVideoRecordsByCourse(Context context,
				String coursePlid, String[] projection) {
			// Returns every per-video record for one course. A null plid returns null.
			if (coursePlid == null)
				return null;

			ContentResolver c_resolver = context.getContentResolver();

			String clause = "course_id=?";
			String[] args = { coursePlid };

			return c_resolver.query(VideoPlayRecordTable.getUri(), projection, clause,
					args, null);
		}

		public static final Cursor queryVideoRecordsWhere(Context context,
				String selection, String[] projection, String[] selectionArgs) {

			ContentResolver c_resolver = context.getContentResolver();

			// A raw selection against the per-video table, with no default sort.
			return c_resolver.query(VideoPlayRecordTable.getUri(), projection, selection,
					selectionArgs, null);
		}

		/**
		 * A null courseId leaves course_id out of the row. The numeric fields are always written.
		 */
		public static Uri insertVideoRecord(Context context, VideoPlayRecord info) {
			if (info == null)
				return null;

			Uri result = null;
			ContentValues cv = new ContentValues();
			if (info.courseId != null)
				cv.put("course_id", info.courseId);
			cv.put("void_index", info.videoIndex);
			cv.put("void_count", info.videoCount);
			cv.put("play_position",
					info.position);
			cv.put("video_length", info.duration);
			ContentResolver c_resolver = context.getContentResolver();
			result = c_resolver.insert(VideoPlayRecordTable.getUri(), cv);
			return result;
		}

		public static int updateVideoRecord(Context context, VideoPlayRecord info) {
			// courseId is half of the key, so a null courseId is rejected along with a null info.
			// Only the count, position and length change. course_id and void_index stay fixed.
			if (info == null || info.courseId == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.put("void_count", info.videoCount);
			cv.put("play_position",
					info.position);
			cv.put("video_length", info.duration);
			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String clause = "course_id =?  AND void_index=?";
			String[] args = { info.courseId, String.valueOf(info.videoIndex) };
			result = c_resolver.update(VideoPlayRecordTable.getUri(), cv, clause, args);
			return result;

		}

		public static int deleteVideoRecord(Context context, String coursePlid,
				int videoIndex) {
			// Removes the single video keyed by plid and index. A null plid returns
			// INVALID_RESULT.
			if (coursePlid == null)
				return INVALID_RESULT;

			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String clause = "course_id =?  AND void_index=?";
			String[] args = { coursePlid, String.valueOf(videoIndex) };
			return c_resolver.delete(VideoPlayRecordTable.getUri(), clause, args);
		}

		public static int deleteVideoRecordsByCourse(Context context,
				String coursePlid) {

			// Removes every per-video record of the course. A null plid returns INVALID_RESULT.
			if (coursePlid == null)
				return INVALID_RESULT;

			ContentResolver c_resolver = context.getContentResolver();
			String clause = "course_id=?";
			String[] args = { coursePlid };
			return c_resolver.delete(VideoPlayRecordTable.getUri(), clause, args);
		}

		public static int clearVideoRecords(Context context) {
			ContentResolver c_resolver = context.getContentResolver();
			// Deletes every per-video record.
			return c_resolver.delete(VideoPlayRecordTable.getUri(), null, null);
		}

		public final static Cursor queryVideoRecordsOrdered(Context context,
				String orderBy, String[] projection) {

			ContentResolver c_resolver = context.getContentResolver();
			// No filter is applied. orderBy passes through as given, and null leaves the order to
			// the provider.
			return c_resolver.query(VideoPlayRecordTable.getUri(), projection, null, null,
					orderBy);
		}

		// DownloadInfo
		// --------------------------------------------------

		public static final Cursor queryUnfinishedDownloads(Context context,
				String[] projection) {
			ContentResolver c_resolver = context.getContentResolver();
		
			// Selects every task whose status is not DONE. Results are grouped by course with plid
			// descending, and within a course by part number descending.
			String sel = "download_status <>?";
			String[] selectionArgs = { String.valueOf(DownloadStatus.DOWNLOAD_DONE.value)};
			String order = "course_plid DESC,course_pnumber DESC";

			return c_resolver.query(DownloadUris.getUri(), projection, sel,
					selectionArgs, order);
		}
		
		public static final Cursor queryUnfinishedDownloadById(Context context,
				String Id,String[] projection) {
			
			Cursor cursor = null;
			if (Id == null) {
				return cursor;
			}

			// The DOWNLOAD_NO value is concatenated into the clause as a literal, while the id
			// stays a bound argument. The cursor therefore holds the row with that id only when
			// its status is DOWNLOAD_NO.
			String clause = "_id =?  And download_status=" + DownloadStatus.DOWNLOAD_NO.getValue();

			String[] args = { Id };

			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.query(DownloadUris.getUri(), projection, clause,
					args, null);
		}

		public static final Cursor queryDoneDownloads(Context context,
				String[] projection) {
			Cursor cursor = null;
			ContentResolver c_resolver = context.getContentResolver();

			// 条件
			String sel = "download_status =? ";
			// Selects only finished tasks, in the same plid-then-part descending order as
			// queryUnfinishedDownloads.
			String[] selectionArgs = { String.valueOf(DownloadStatus.DOWNLOAD_DONE.value) };
			String order = "course_plid DESC,course_pnumber DESC";

			cursor = c_resolver.query(DownloadUris.getUri(), projection, sel,
					selectionArgs, order);
			return cursor;
		}

		public final static Cursor queryDownloadsByPlid(Context context,
				String coursePlid, String[] projection) {
			Cursor cursor = null;
			// A null plid returns null. Otherwise every task row of that course is returned,
			// whatever its status.
			if (coursePlid == null) {
				return cursor;
			}

			String clause = "course_plid=?";

			String[] args = { coursePlid };

			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.query(DownloadUris.getUri(), projection, clause,
					args, null);
		}

		public final static Cursor queryDownloadColumns(Context context,
				String coursePlid, int coursePNumber, String[] projection) {
			Cursor cursor = null;
			if (coursePlid == null) {
				return cursor;
			}

			// Downloads are keyed by the plid and part-number pair. deleteDownload,
			// updateDownloadStatus and updateSelectStatus use the same pair.
			String clause = "course_plid =?  AND course_pnumber=?";

			String[] args = { coursePlid, String.valueOf(coursePNumber) };

			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.query(DownloadUris.getUri(), projection, clause,
					args, null);
		}

		public static Cursor queryDownloadsOrdered(Context context,
				String orderBy, String[] projection) {
			ContentResolver c_resolver = context.getContentResolver();

			// No filter is applied. orderBy is passed through as given.
			return c_resolver.query(DownloadUris.getUri(), projection, null, null,
					orderBy);
		}

		public static Cursor queryDownloadsFiltered(Context context,
				String selection, String[] projection, String[] selectionArgs) {
			ContentResolver c_resolver = context.getContentResolver();

			// A raw selection against the download table, with no default sort.
			return c_resolver.query(DownloadUris.getUri(), projection, selection,
					selectionArgs, null);
		}

		public static int deleteDownload(Context context, String coursePlid,
				int coursePNumber) {
			// Removes one part by plid and part number. A null plid returns INVALID_RESULT.
			if (coursePlid == null)
				return INVALID_RESULT;

			int result = INVALID_RESULT;

			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String clause = "course_plid =?  AND course_pnumber=?";
			String[] args = { coursePlid, String.valueOf(coursePNumber) };
			result = c_resolver.delete(DownloadUris.getUri(), clause, args);
			return result;
		}

		public static int deleteDownloadsByPlid(Context context,
				String coursePlid) {

			// Removes every part of a course, whatever its status. A null plid returns
			// INVALID_RESULT.
			if (coursePlid == null)
				return INVALID_RESULT;

			int result = INVALID_RESULT;

			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String clause = "course_plid=?";
			String[] args = { coursePlid };
			result = c_resolver.delete(DownloadUris.getUri(), clause, args);
			return result;
		}

		public static int deleteUnfinishedDownload(Context context,
				String coursePlid) {
			// Removes only those parts of the course that are still in DOWNLOAD_NO status. The
			// status is a literal in the clause, and the plid is the one bound argument.
			String clause = "download_status=" + DownloadStatus.DOWNLOAD_NO.getValue()
					+ " and course_plid= ?";
			String[] args = { coursePlid };
			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.delete(DownloadUris.getUri(), clause, args);
		}

		public static int clearDownloads(Context context) {
			ContentResolver c_resolver = context.getContentResolver();
			// Deletes every download row.
			return c_resolver.delete(DownloadUris.getUri(), null, null);
		}

		public static Uri insertDownload(Context context, DownloadInfo info) {
			if (info == null)
				return null;
			Uri result = null;
			ContentValues cv = new ContentValues();
			if (info.plid != null)
				cv.put("course_plid", info.plid);
			cv.put("course_pnumber", info.pnumber);
			if (info.url != null)
				cv.put("download_url", info.url);
			if (info.courseName != null)
				cv.put("course_name", info.courseName);
			if (info.thumbnail != null)
				cv.put("course_thumbnail", info.thumbnail);
			// A null status defaults to DOWNLOAD_WAITTING, so new tasks go straight into the set
			// that queryNextWaitingDownload picks from. download_priority is not set here.
			if (info.status != null)
				cv.put("download_status", info.status.value);
			else {
				cv.put("download_status", DownloadStatus.DOWNLOAD_WAITTING.value);
			}
			cv.put("total_size", info.totalSize);
			cv.put("download_size", info.downloadSize);
			cv.put("select_status", info.selected ? 1 : 0);
			ContentResolver c_resolver = context.getContentResolver();
			result = c_resolver.insert(DownloadUris.getUri(), cv);
			return result;
		}

		/**
		 * The prebuilt array goes straight to bulkInsert, and the method returns the count the
		 * provider reports as inserted. The column names inside each ContentValues are entirely up
		 * to the caller.
		 */
		public static int insertDownloads(Context context,
				ContentValues[] bulk_cv) {
			ContentResolver cr = context.getContentResolver();
			return cr.bulkInsert(DownloadUris.getUri(), bulk_cv);
		}

		/**
		 * Finds the row by _id, using info.id. A pnumber of zero or less, empty strings and a
		 * totalSize of 0 all mean "leave unchanged". download_size and select_status are always
		 * overwritten, and a null status falls back to DOWNLOAD_WAITTING. Example: info with
		 * pnumber 0, totalSize 0, downloadSize 500 and a null status updates only download_size to
		 * 500, select_status, and the status to waiting.
		 */
		public static int updateDownload(Context context, DownloadInfo info) {
			if (info == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			if (info.pnumber > 0)
				cv.put("course_pnumber", info.pnumber);
			if (StringUtils.isNotEmpty(info.url))
				cv.put("download_url", info.url);
			if (StringUtils.isNotEmpty(info.courseName))
				cv.put("course_name", info.courseName);
			if (StringUtils.isNotEmpty(info.thumbnail))
				cv.put("course_thumbnail", info.thumbnail);
			if (info.status != null) {
				Log.v("DBApi", "info.mDownload_status.value = "
						+ info.status);
				cv.put("download_status", info.status.value);
			} else {
				cv.put("download_status",
						DownloadStatus.DOWNLOAD_WAITTING.value);
			}
			if (info.totalSize != 0L)
				cv.put("total_size", info.totalSize);

			cv.put("download_size", info.downloadSize);
			cv.put("select_status", info.selected ? 1 : 0);
			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String clause = "_id=?";
			String[] args = { info.id };
			result = c_resolver.update(DownloadUris.getUri(), cv, clause, args);

			return result;
		}

		public static int updateDownloadStatus(Context context,
				String coursePlid, int coursePNumber,
				DownloadStatus downloadStatus) {
			if (coursePlid == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			// Only the status column changes, on the row matching the plid and part-number pair.
			// The return value is the number of rows changed.
			cv.put("download_status", downloadStatus.value);
			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String sel = "course_plid =?  AND course_pnumber=?";
			String[] selArg = { coursePlid, String.valueOf(coursePNumber) };

			result = c_resolver.update(DownloadUris.getUri(), cv, sel, selArg);
			return result;
		}

		public static int updateDownloadStatusById(Context context,
				String downloadId, DownloadStatus downloadStatus) {
			if (downloadId == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			// Same status-only update as above, but the row is found by _id instead of by plid and
			// part number.
			cv.put("download_status", downloadStatus.value);
			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String sel = "_id =? ";
			String[] selArg = { downloadId };

			result = c_resolver.update(DownloadUris.getUri(), cv, sel, selArg);
			return result;
		}

		public static int updateDownloadSize(Context context,
				String downloadId, int downloadSize) {
			if (downloadId == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			// Overwrites the byte count of one task found by _id. Its status is left alone.
			cv.put("download_size", downloadSize);
			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String sel = "_id =? ";
			String[] selArg = { downloadId };

			result = c_resolver.update(DownloadUris.getUri(), cv, sel, selArg);
			return result;
		}

		public static int updateTotalSize(Context context, String downloadId,
				int total_size) {
			if (downloadId == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			// Overwrites total_size of one task found by _id.
			cv.put("total_size", total_size);
			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String sel = "_id =? ";
			String[] selArg = { downloadId };

			result = c_resolver.update(DownloadUris.getUri(), cv, sel, selArg);
			return result;

		}

		/**
		 * Writes the size and the status together in one update on one row, so a reader never sees
		 * one changed without the other.
		 */
		public static int updateDownloadSizeAndStatus(Context context,
				String downloadId, int download_size, DownloadStatus status) {
			if (downloadId == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.put("download_size", download_size);
			cv.put("download_status", status.value);
			ContentResolver c_resolver = context.getContentResolver();

			// 条件
			String sel = "_id =? ";
			String[] selArg = { downloadId };

			result = c_resolver.update(DownloadUris.getUri(), cv, sel, selArg);
			return result;

		}

		public static int updateAllSelectStatus(Context context, boolean flag) {
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.put("select_status", flag ? 1 : 0);
			ContentResolver c_resolver = context.getContentResolver();
			// Changes select_status on every row whose status is not DOWNLOAD_NO. The status is a
			// literal in the clause, which is why the argument array is null.
			String clause = "download_status<>"
					+ DownloadStatus.DOWNLOAD_NO.getValue();
			result = c_resolver.update(DownloadUris.getUri(), cv, clause, null);

			return result;
		}
		
		public static int setCourseSelectAll(Context context, String coursePlid, boolean flag) {
			if (coursePlid == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.put("select_status", flag ? 1 : 0);
			ContentResolver c_resolver = context.getContentResolver();
			// The same select toggle as updateAllSelectStatus, limited to one plid.
			String clause = "download_status<>"
					+ DownloadStatus.DOWNLOAD_NO.getValue()+" and course_plid=?";
			String[] selArg = { coursePlid };
			result = c_resolver.update(DownloadUris.getUri(), cv, clause, selArg);

			return result;
		}

		public static int updateSelectStatus(Context context,
				String coursePlid, int coursePNumber, boolean flag) {
			if (coursePlid == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.put("select_status", flag ? 1 : 0);
			ContentResolver c_resolver = context.getContentResolver();
			// 条件
			String sel = "course_plid =?  AND course_pnumber=?";
			// Unlike the two methods above, no status filter applies. The row is matched by plid
			// and part number only.
			String[] selArg = { coursePlid, String.valueOf(coursePNumber) };

			result = c_resolver.update(DownloadUris.getUri(), cv, sel, selArg);
			return result;
		}

		public static int updateSelectStatusById(Context context,
				String downloadId, boolean flag) {
			if (downloadId == null) {
				return INVALID_RESULT;
			}
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			cv.put("select_status", flag ? 1 : 0);
			ContentResolver c_resolver = context.getContentResolver();

			// 条件

			String sel = "_id =?  AND download_status="
					+ DownloadStatus.DOWNLOAD_NO.getValue();
			String[] selArg = { downloadId };

			result = c_resolver.update(DownloadUris.getUri(), cv, sel, selArg);
			return result;
		}

		public static Cursor queryDownloadsWhere(Context context,
				String selection, String[] projection, String[] selectionArgs,
				String orderBy) {
			String sort = orderBy;
			ContentResolver c_resolver = context.getContentResolver();

			// A full passthrough of selection, arguments and sort order to the download table.
			return c_resolver.query(DownloadUris.getUri(), projection, selection,
					selectionArgs, sort);

		}

		public static Cursor queryDoingDownloadPriorities(Context context) {
			Cursor cursor = null;
			String clause = "download_status = ?";
			// Reads only the download_priority column of tasks in DOWNLOAD_DOING, giving one row
			// per running task.
			String[] args = { String
					.valueOf(DownloadStatus.DOWNLOAD_DOING.value) };
			String[] projection = { "download_priority" };

			ContentResolver c_resolver = context.getContentResolver();

			cursor = c_resolver.query(DownloadUris.getUri(), projection, clause,
					args, null);
			return cursor;
		}
		
		public static final Cursor queryNextWaitingDownload(Context context,
				String[] projection) {
			ContentResolver c_resolver = context.getContentResolver();

			String clause = "download_status = ?";
			String[] selectionArgs = { String
					.valueOf(DownloadStatus.DOWNLOAD_WAITTING.value) };
			// Waiting tasks are ordered by highest priority first, then plid descending, then part
			// number ascending, and LIMIT 1 is placed after those terms. Example: waiting rows
			// (priority 2, plid B, part 3), (2, B, part 1) and (5, A, part 4) put the priority-5
			// row first. Among the two priority-2 rows, part 1 comes before part 3.
			String order = "download_priority DESC,course_plid DESC,course_pnumber ASC LIMIT 1";

			return c_resolver.query(DownloadUris.getUri(), projection, clause,
					selectionArgs, order);
		}

		public static int resetAllDownloads(Context context) {
			int result = INVALID_RESULT;
			ContentValues cv = new ContentValues();
			// Puts every row back to DOWNLOAD_NO, unselected, with zero bytes downloaded.
			// total_size is kept, and the null where clause means all rows.
			cv.put("select_status", 0);
			cv.put("download_status",
					DownloadStatus.DOWNLOAD_NO.getValue());
			cv.put("download_size", 0);
			ContentResolver c_resolver = context.getContentResolver();
			result = c_resolver.update(DownloadUris.getUri(), cv, null, null);
			return result;
		}

		public static int updateDownloadPriority(Context context, String id,
				int priority) {
			// A negative priority or a null id returns 0 here, not INVALID_RESULT.
			if (priority < 0 || id == null)
				return 0;

			ContentValues cv = new ContentValues();
			cv.put("download_priority", priority);
			// Setting a priority also moves the task to waiting, so it re-enters the pick order
			// used by queryNextWaitingDownload.
			cv.put("download_status",
					DownloadStatus.DOWNLOAD_WAITTING.value);
			ContentResolver c_resolver = context.getContentResolver();

			// 条件
			String sel = "_id =? ";
			String[] selArg = { id };

			return c_resolver
					.update(DownloadUris.getUri(), cv, sel, selArg);
		}

		public final static Cursor queryDownloadById(Context context,
				String downloadId, String[] projection) {
			Cursor cursor = null;
			// A null id returns null. Otherwise the cursor holds the one task with that _id,
			// whatever its status.
			if (downloadId == null) {
				return cursor;
			}

			String clause = "_id =? ";

			String[] args = { downloadId };

			ContentResolver c_resolver = context.getContentResolver();
			return c_resolver.query(DownloadUris.getUri(), projection, clause,
					args, null);
		}

		public static final Cursor queryActiveDownloads(Context context) {
			ContentResolver c_resolver = context.getContentResolver();

			// Running and waiting tasks are matched with two bound placeholders joined by OR, and
			// all columns are returned.
			String sel = "download_status=? OR download_status=?";
			String[] selArgs = {
					String.valueOf(DownloadStatus.DOWNLOAD_DOING.value),
					String.valueOf(DownloadStatus.DOWNLOAD_WAITTING.value) };

			return c_resolver.query(DownloadUris.getUri(), null, sel, selArgs, null);
		}

		public static int pauseActiveDownloads(Context context) {
			ContentValues cv = new ContentValues();
			// Pauses only running and waiting tasks. pauseAllDownloads below also pauses tasks in
			// other unfinished states, including DOWNLOAD_NO.
			cv.put("download_status",
					DownloadStatus.DOWNLOAD_PAUSE.getValue());
			ContentResolver c_resolver = context.getContentResolver();

			String sel = "download_status=? OR download_status=?";
			String[] selArgs = {
					String.valueOf(DownloadStatus.DOWNLOAD_DOING.value),
					String.valueOf(DownloadStatus.DOWNLOAD_WAITTING.value) };
			return c_resolver.update(DownloadUris.getUri(), cv, sel, selArgs);
		}

		public static int pauseAllDownloads(Context context) {
			ContentValues cv = new ContentValues();
			cv.put("download_status",
					DownloadStatus.DOWNLOAD_PAUSE.getValue());
			ContentResolver c_resolver = context.getContentResolver();

			// Every task that is not DONE becomes paused, and finished tasks keep their status.
			String sel = "download_status<>?";
			String[] selArgs = { String
					.valueOf(DownloadStatus.DOWNLOAD_DONE.value) };
			return c_resolver.update(DownloadUris.getUri(), cv, sel, selArgs);
		}

		public static int resetDownloadByPlid(Context context,
				String coursePlid, boolean removeDownloadSize) {
			ContentValues values = new ContentValues();
			values.put("download_status",
					Integer.valueOf(DownloadStatus.DOWNLOAD_WAITTING.getValue()));
			values.put("select_status", 0);
			if (removeDownloadSize) {
				values.put("download_size", 0);
			}
			// Only parts of that plid that are in DOWNLOAD_NO and selected move to waiting and are
			// deselected. download_size is zeroed only when removeDownloadSize is true. Example:
			// plid A with two selected DOWNLOAD_NO parts and one finished part returns 2.
			String mSelectionClause = "download_status="
					+ DownloadStatus.DOWNLOAD_NO.getValue()
					+ " and select_status= 1 and course_plid=?";
			String[] mSelectionArgs = { coursePlid };

			return context.getContentResolver().update(DownloadUris.getUri(),
					values, mSelectionClause, mSelectionArgs);
		}

		public static int resetDownloadState(Context context,
				String coursePlid, boolean addToArray) {
			// A null plid returns -1, the same value as INVALID_RESULT.
			if (coursePlid == null) {
				return -1;
			}
			ContentValues values = new ContentValues();
			values = new ContentValues();
			values.put(
					"download_status",
					Integer.valueOf(DownloadStatus.DOWNLOAD_WAITTING.getValue()));
			values.put("select_status", 0);
			values.put("download_size", 0);
			// addToArray picks which select_status to match, 1 or 0, and the value goes into the
			// clause as a literal. Unlike resetDownloadByPlid, download_size is always zeroed
			// here.
			int flag = addToArray ? 1 : 0;
			String mSelectionClause = "download_status="
					+ DownloadStatus.DOWNLOAD_NO.getValue() + " and select_status="
					+ flag + " and course_plid=?";
			String[] mSelectionArgs = { coursePlid };

			return context.getContentResolver().update(DownloadUris.getUri(),
					values, mSelectionClause, mSelectionArgs);
		}

		public static int resetDownloadTask(Context context, String coursePlid,
				int coursePNumber, boolean removeTotalSize) {
			int result = 0;

			ContentValues values = new ContentValues();
			values.put(
					"download_status",
					Integer.valueOf(DownloadStatus.DOWNLOAD_WAITTING.getValue()));
			values.put("select_status", 0);
			// When removeTotalSize is true, the download_size column is zeroed. total_size is not
			// among the values.
			if (removeTotalSize) {
				values.put("download_size", 0);
			}

			// Matches one part regardless of its current status. The arguments follow the clause
			// order: part number first, then plid.
			String mSelectionClause = "course_pnumber=? and course_plid=?";
			String[] mSelectionArgs = { String.valueOf(coursePNumber),
					coursePlid };

			result = context.getContentResolver().update(DownloadUris.getUri(),
					values, mSelectionClause, mSelectionArgs);

			return result;
		}
}

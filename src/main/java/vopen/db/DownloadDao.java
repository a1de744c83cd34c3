/*
 * Static helpers that read and write the app's local tables for accounts, collects, cached course
 * data, play records and downloads. Most of them go through DbApi or a ContentResolver and turn
 * the rows into UserInfo, CollectInfo, VideoPlayRecord, PlayRecord or DownloadRecord objects.
 * Every helper here that reads a cursor also closes it. Course metadata comes from a JSON array
 * cached under update type "all", which loadCourses parses again on each call that needs it.
 * Collect inserts and new-translation counts copy their titles, images and counts from that list.
 * Many public methods are aliases that forward to another one.
 */
package vopen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.vopen.model.CollectModelInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vopen.response.CourseInfo;
import vopen.util.FileUtil;

/**
 * 本地数据：帐号、收藏、课程缓存、播放记录、下载
 */
public class DownloadDao {

	/**
	 * Projection of only _id, used where just the number of matching rows matters, as with count.
	 */
	private static final String[] ID = { "_id" };

	// 帐号
	// --------------------------------------------------

	public static UserInfo queryLoginAccount(Context context) {
		// readUsers closes the cursor; the first row is taken as the logged-in account, or null
		// when the query returns no rows.
		List<UserInfo> users = readUsers(DbApi.queryLoggedInUser(context, null));
		return users.isEmpty() ? null : users.get(0);
	}

	public static UserInfo getLastLoginAccount(Context context) {
		return queryLoginAccount(context);
	}

	public static List<UserInfo> getSavedAccounts(Context context) {
		return readUsers(DbApi.queryUsers(context, "_id", null));
	}

	public static List<UserInfo> getAccounts(Context context) {
		return getSavedAccounts(context);
	}

	public static void logout(Context context) {
		DbApi.logoutUsers(context);
	}

	public static void clearLoginData(Context context) {
		logout(context);
	}

	public static void deleteLoginInfo(Context context) {
		logout(context);
	}

	/**
	 * loggedIn is true only when the stored flag equals 1. The cursor must not be null here,
	 * unlike in readCollects.
	 */
	private static List<UserInfo> readUsers(Cursor c) {
		List<UserInfo> users = new ArrayList<UserInfo>();
		while (c.moveToNext()) {
			UserInfo info = new UserInfo();
			info.account = c.getString(c.getColumnIndex(UserAccountTable.USER_ACCOUNT));
			info.password = c.getString(c.getColumnIndex(UserAccountTable.USER_PWD));
			info.userName = c.getString(c.getColumnIndex(UserAccountTable.USER_NIKENAME));
			info.token = c.getString(c.getColumnIndex(UserAccountTable.USER_COOKIE));
			info.loggedIn = c.getInt(c.getColumnIndex(UserAccountTable.IS_LOGIN)) == 1;
			users.add(info);
		}
		c.close();
		return users;
	}

	// 收藏
	// --------------------------------------------------

	public static boolean hasCollects(Context context, String userId, boolean loggedIn) {
		// A logged-in user is checked against that user's collect rows; otherwise any row returned
		// by queryAllCoursesWhere counts.
		if (loggedIn) {
			return count(DbApi.queryCoursesByUser(context, userId, null, ID)) > 0;
		}
		return count(DbApi.queryAllCoursesWhere(context, null, ID, null)) > 0;
	}

	public static boolean isCollected(Context context, String plid, String userId, boolean loggedIn) {
		if (loggedIn) {
			return count(DbApi.queryCourseInfo(context, plid, userId)) > 0;
		}
		return count(DbApi.queryCourseByPlid(context, plid)) > 0;
	}

	/**
	 * A non-empty account selects the per-user lookup with the account as the user id; a null or
	 * empty one selects the lookup by plid alone.
	 */
	public static boolean isCollected(Context context, String plid, String account, String token) {
		return isCollected(context, plid, account, !TextUtils.isEmpty(account));
	}

	public static List<CollectInfo> getUserCollects(Context context, String userId) {
		return readCollects(DbApi.queryCoursesByUser(context, userId, null, null));
	}

	public static List<CollectInfo> getLocalCollects(Context context) {
		return readCollects(DbApi.queryAllCourses(context, null));
	}

	public static void deleteUserCollect(Context context, String userId, String plid) {
		DbApi.deleteCourseForUser(context, userId, plid);
	}

	public static void deleteCourse(Context context, String userId, String plid) {
		deleteUserCollect(context, userId, plid);
	}

	public static void deleteLocalCollect(Context context, String plid) {
		DbApi.deleteCourseByPlid(context, plid);
	}

	public static void clearUserCollects(Context context, String userId) {
		DbApi.deleteUserCourses(context, userId);
	}

	/**
	 * 用服务器上的收藏列表替换该用户的收藏
	 */
	public static void insertCollects(Context context, String userId, List list) {
		// Every list element must be a CollectModelInfo, or the cast throws.
		List<String> plids = new ArrayList<String>();
		for (Object item : list) {
			plids.add(((CollectModelInfo) item).playId);
		}
		// Removes this user's local collects that are absent from the server list, whatever their
		// sync flag. Example: local B and C, server A and B, so C is deleted here, B is then
		// marked synchronized and A is inserted.
		for (CollectInfo info : getUserCollects(context, userId)) {
			if (!plids.contains(info.plid)) {
				DbApi.deleteCourseForUser(context, userId, info.plid);
			}
		}
		// Passing true marks existing unsynchronized rows as synchronized and inserts new rows as
		// already synchronized.
		addCollects(context, userId, list, true);
	}

	/**
	 * 加入尚未同步的收藏
	 */
	public static void addUserCollects(Context context, String userId, List list) {
		addCollects(context, userId, list, false);
	}

	private static void addCollects(Context context, String userId, List list, boolean synced) {
		// Parsed once per call and reused for every item, instead of once per collect.
		List<CourseInfo> courses = loadCourses(context);
		ContentValues cv = new ContentValues();
		// One ContentValues reused for every update; it only sets the synchronized flag to 1.
		cv.put(UserCourseTable.IS_SYNCHRONIZED, 1);
		for (Object item : list) {
			CollectModelInfo model = (CollectModelInfo) item;
			// Already-collected courses are never inserted twice. When synced is false they are
			// left as they are.
			if (isCollected(context, model.playId, userId, true)) {
				if (synced) {
					// The is_synchronized=0 condition limits the update to rows that still need
					// the flag flipped.
					context.getContentResolver().update(UserCourseTable.getUri(), cv,
							"user_id=? AND course_plid=? AND is_synchronized=0", new String[] { userId, model.playId });
				}
				continue;
			}
			CollectInfo info = new CollectInfo();
			info.plid = model.playId;
			info.account = userId;
			info.collectTime = model.storeTime;
			info.synchronized_ = synced;
			// When the course is not in the cached library, the row is inserted with only plid,
			// account, time and sync flag.
			CourseInfo course = findCourse(courses, model.playId);
			if (course != null) {
				info.title = course.title;
				info.imageUrl = course.imageUrl;
				info.playCount = course.totalCount;
				info.translateCount = course.translatedCount;
			}
			DbApi.insertCourse(context, info);
		}
	}

	/**
	 * 按课程库的翻译集数更新收藏课程的新翻译数
	 */
	public static void updateCollectStatus(Context context, Uri uri, List<String> plids, String selection,
			String[] selectionArgs) {
		// Only rows whose plid is both in plids and in the cached library are touched.
		List<CourseInfo> courses = loadCourses(context);
		Cursor c = context.getContentResolver().query(uri, new String[] { UserCourseTable.COURSE_PLID,
				UserCourseTable.COURSE_TRANSLATECOUNT, UserCourseTable.COURSE_NEW_TRANSLATE_NUM }, selection,
				selectionArgs, null);
		while (c.moveToNext()) {
			String plid = c.getString(0);
			CourseInfo course = findCourse(courses, plid);
			if (course == null || !plids.contains(plid)) {
				continue;
			}
			// New episodes are the library's translated count minus the stored count, floored at
			// 0. Example: library 12, stored 10 gives 2, so the row is written only if its stored
			// new count is not already 2. Library 8, stored 10 gives 0.
			int newCount = Math.max(course.translatedCount - c.getInt(1), 0);
			if (newCount != c.getInt(2)) {
				ArrayList<String> args = new ArrayList<String>();
				args.add(plid);
				// The plid placeholder comes first, so plid goes first in args, followed by the
				// caller's selectionArgs for the parenthesised selection.
				String where = "course_plid=?";
				if (selection != null) {
					where += " AND (" + selection + ")";
					for (String arg : selectionArgs) {
						args.add(arg);
					}
				}
				ContentValues cv = new ContentValues();
				cv.put(UserCourseTable.COURSE_NEW_TRANSLATE_NUM, newCount);
				context.getContentResolver().update(uri, cv, where, args.toArray(new String[args.size()]));
			}
		}
		c.close();
	}

	private static List<CollectInfo> readCollects(Cursor c) {
		List<CollectInfo> infos = new ArrayList<CollectInfo>();
		// A null cursor yields an empty list.
		while (c != null && c.moveToNext()) {
			CollectInfo info = new CollectInfo();
			info.plid = c.getString(c.getColumnIndex(UserCourseTable.COURSE_PLID));
			info.title = c.getString(c.getColumnIndex(UserCourseTable.COURSE_TITLE));
			info.imageUrl = c.getString(c.getColumnIndex(UserCourseTable.COURSE_IMG));
			info.playCount = c.getInt(c.getColumnIndex(UserCourseTable.COURSE_PLAYCOUNT));
			info.translateCount = c.getInt(c.getColumnIndex(UserCourseTable.COURSE_TRANSLATECOUNT));
			info.newTranslateCount = c.getInt(c.getColumnIndex(UserCourseTable.COURSE_NEW_TRANSLATE_NUM));
			info.collectTime = c.getString(c.getColumnIndex(UserCourseTable.DATA_TIME));
			// getColumnIndex returns -1 when the projection lacks the sync column, and such rows
			// read as not synchronized.
			int sync = c.getColumnIndex(UserCourseTable.IS_SYNCHRONIZED);
			info.synchronized_ = sync >= 0 && c.getInt(sync) == 1;
			infos.add(info);
		}
		if (c != null) {
			c.close();
		}
		return infos;
	}

	// 课程缓存
	// --------------------------------------------------

	public static String queryCourseData(Context context, String updateType) {
		Cursor c = DbApi.queryUpdates(context, updateType, new String[] { UpdateTable.COURSE_CONTENT });
		// Null when no row exists for the update type.
		String data = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return data;
	}

	/**
	 * 课程详情缓存中的课程，没有时取课程库中的
	 */
	public static CourseInfo getCourse(Context context, String plid) {
		Cursor c = DbApi.queryCourseContents(context, plid, new String[] { CourseContentTable.COURSE_CONTENT });
		String content = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		// An empty cache entry or unparsable JSON falls back to the course library entry, which
		// may itself be null.
		if (!TextUtils.isEmpty(content)) {
			try {
				return new CourseInfo(new JSONObject(content));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return findCourse(loadCourses(context), plid);
	}

	public static CourseInfo getCourseInfo(Context context, String plid) {
		return getCourse(context, plid);
	}

	public static CourseInfo queryCourse(Context context, String plid) {
		return getCourse(context, plid);
	}

	public static List search(List courses, String keyword) {
		List<CourseInfo> result = new ArrayList<CourseInfo>();
		// a course listed again under another tag (头图, 最热) is found once
		Set<String> found = new HashSet<String>();
		for (Object item : courses) {
			CourseInfo course = (CourseInfo) item;
			// Matching uses String.contains, so it is case-sensitive. found.add returns false for
			// a plid already collected, so a course listed more than once is kept only at its
			// first position.
			if ((matches(course.type, keyword) || matches(course.title, keyword)
					|| matches(course.description, keyword)) && found.add(course.plid)) {
				result.add(course);
			}
		}
		return result;
	}

	private static boolean matches(String text, String keyword) {
		// Null or empty text never matches. An empty keyword matches any non-empty text, so it
		// returns every course that has a type, title or description.
		return !TextUtils.isEmpty(text) && text.contains(keyword);
	}

	private static List<CourseInfo> loadCourses(Context context) {
		List<CourseInfo> courses = new ArrayList<CourseInfo>();
		// Returns an empty list when nothing is cached. If a JSON error occurs midway, the courses
		// parsed before it are kept.
		String data = queryCourseData(context, "all");
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					courses.add(new CourseInfo(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return courses;
	}

	private static CourseInfo findCourse(List<CourseInfo> courses, String plid) {
		for (CourseInfo course : courses) {
			// Linear scan that returns the first course with an equal plid, or null.
			if (course.plid.equals(plid)) {
				return course;
			}
		}
		return null;
	}

	// 播放记录
	// --------------------------------------------------

	/**
	 * 保存课程的播放记录和该集的播放记录
	 */
	public static void savePlayRecord(Context context, PlayRecord record) {
		// Update first and insert only when no row changed, so each course keeps a single record;
		// the episode record below follows the same pattern.
		if (DbApi.updatePlayRecord(context, record) <= 0) {
			DbApi.insertPlayRecord(context, record);
		}
		// Copies the episode fields of the course record, so the episode table also holds the
		// latest position for this episode.
		VideoPlayRecord video = new VideoPlayRecord();
		video.courseId = record.plid;
		video.videoIndex = record.videoIndex;
		video.videoCount = record.videoCount;
		video.position = record.position;
		video.duration = record.videoDuration;
		if (DbApi.updateVideoRecord(context, video) <= 0) {
			DbApi.insertVideoRecord(context, video);
		}
	}

	public static List<VideoPlayRecord> getPlayRecords(Context context, String courseId) {
		return readRecords(DbApi.queryVideoRecordsByCourse(context, courseId, null));
	}

	/**
	 * 课程的播放记录：最后播放的一集及其位置
	 */
	public static VideoPlayRecord getPlayRecord(Context context, String courseId) {
		List<VideoPlayRecord> records = readRecords(DbApi.queryPlayRecordByCourse(context, courseId, null));
		return records.isEmpty() ? null : records.get(0);
	}

	public static VideoPlayRecord queryPlayRecord(Context context, String plid) {
		return getPlayRecord(context, plid);
	}

	public static VideoPlayRecord queryPlayRecord(Context context, String courseId, int number) {
		List<VideoPlayRecord> records = readRecords(DbApi.queryVideoRecords(context, null, courseId, number));
		return records.isEmpty() ? null : records.get(0);
	}

	public static VideoPlayRecord getVideoPlayRecord(Context context, String courseId, int number) {
		return queryPlayRecord(context, courseId, number);
	}

	public static int queryPlayPosition(Context context, String courseId, int number) {
		VideoPlayRecord record = queryPlayRecord(context, courseId, number);
		// A missing record means starting from position 0.
		return record == null ? 0 : record.position;
	}

	public static int getPlayPosition(Context context, String courseId, int number) {
		return queryPlayPosition(context, courseId, number);
	}

	public static PlayRecord getCoursePlayRecord(Context context, String courseId) {
		// Reads only the first row, or returns null when the course has none.
		Cursor c = DbApi.queryPlayRecordByCourse(context, courseId, null);
		PlayRecord record = null;
		if (c.moveToFirst()) {
			record = new PlayRecord();
			record.fromCursor(c);
		}
		c.close();
		return record;
	}

	public static void deletePlayRecords(Context context, String[] courseIds) {
		// Both the course record and all its episode records are removed for each id.
		for (String courseId : courseIds) {
			DbApi.deletePlayRecord(context, courseId);
			DbApi.deleteVideoRecordsByCourse(context, courseId);
		}
	}

	public static void clearPlayRecords(Context context) {
		DbApi.clearPlayRecords(context);
		DbApi.clearVideoRecords(context);
	}

	public static boolean hasPlayRecords(Context context) {
		return count(DbApi.queryPlayRecords(context, null, ID)) > 0;
	}

	private static List<VideoPlayRecord> readRecords(Cursor c) {
		List<VideoPlayRecord> records = new ArrayList<VideoPlayRecord>();
		while (c.moveToNext()) {
			VideoPlayRecord record = new VideoPlayRecord();
			record.readFromCursor(c);
			records.add(record);
		}
		c.close();
		return records;
	}

	// 下载
	// --------------------------------------------------

	public static int getActiveDownloadCount(Context context) {
		return count(DbApi.queryActiveDownloads(context));
	}

	/**
	 * 未完成的下载还需要的空间
	 */
	public static long getDownloadingSize(Context context) {
		// Sums the remaining bytes (total_size - download_size) over downloads whose status is
		// neither 1 nor 5. It returns 0 when the cursor has no row.
		Cursor c = DbApi.queryDownloadsWhere(context, "download_status<>1 and download_status<>5",
				new String[] { "SUM(total_size - download_size)" }, null, null);
		long size = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return size;
	}

	public static long getPendingDownloadSize(Context context) {
		return getDownloadingSize(context);
	}

	public static long getUnfinishedSize(Context context) {
		return getDownloadingSize(context);
	}

	public static DownloadStatus toDownloadStatus(int value) {
		for (DownloadStatus status : DownloadStatus.values()) {
			if (status.value == value) {
				return status;
			}
		}
		// Null for a value that no DownloadStatus constant has.
		return null;
	}

	public static DownloadStatus getStatusByValue(int value) {
		return toDownloadStatus(value);
	}

	public static DownloadRecord getDownloadById(Context context, String id) {
		Cursor c = DbApi.queryDownloadById(context, id, VopenContentProvider.DOWNLOAD_PROJECTION);
		DownloadRecord record = null;
		if (c.moveToFirst()) {
			record = new DownloadRecord();
			// Only the id and status are filled in; the other projected columns are not read.
			record.id = id;
			record.status = toDownloadStatus(c.getInt(c.getColumnIndex(DownloadUris.DOWNLOAD_STATUS)));
		}
		c.close();
		return record;
	}

	/**
	 * 删除下载任务("课程ID_集数")已下载的文件
	 */
	public static void resetSelectedDownloads(Context context, List<String> tasks, boolean allStorages) {
		for (String task : tasks) {
			// Splits at the last underscore, so ids with underscores still work: "M1_A_3" gives
			// course "M1_A" and episode 3. A task without an underscore, or one with a non-numeric
			// suffix, makes substring or parseInt throw.
			int split = task.lastIndexOf('_');
			String path = FileUtil.getDownloadedFilePath(context, task.substring(0, split),
					Integer.parseInt(task.substring(split + 1)), allStorages);
			// Tasks whose file path cannot be resolved are skipped.
			if (path != null) {
				FileUtil.deleteFile(path);
			}
		}
	}

	/**
	 * Closes the cursor after counting, and treats a null cursor as 0 rows.
	 */
	private static int count(Cursor c) {
		if (c == null) {
			return 0;
		}
		int count = c.getCount();
		c.close();
		return count;
	}
}

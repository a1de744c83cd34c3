/*
 * Tests the local data jobs by writing through DbApi or DownloadDao and reading back through
 * DownloadDao queries, the content provider and, in places, raw cursors. Accounts, collections,
 * play records, downloads and the course cache are covered, each in its own tests. A
 * ContentObserver registered on a table's URI counts change notifications in changes, so a test
 * can assert how many notifications an operation sends. CATALOGUE is saved as the "all" update
 * record and acts as the course library that collection and cache lookups read titles and counts
 * from.
 */
package vopen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.netease.vopen.model.CollectModelInfo;

import vopen.response.CourseInfo;
import vopen.util.FileUtil;

/**
 * The local data jobs, through DownloadDao / DbApi and the provider registered from the manifest
 * (a plain Application: the data layer needs none of the app's start-up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadDaoTest {

	/**
	 * Two courses whose fields are checked later: P1's updated_playcount 5 comes back as
	 * translateCount, and each course has a distinct type, title and description for the search
	 * test.
	 */
	private static final String CATALOGUE = "[{\"plid\":\"P1\",\"title\":\"哈佛大学公开课：公正\",\"type\":\"哲学\","
			+ "\"description\":\"道德与政治\",\"imgpath\":\"http://img/1.jpg\",\"playcount\":12,\"updated_playcount\":5},"
			+ "{\"plid\":\"P2\",\"title\":\"TED：学习的力量\",\"type\":\"TED\",\"description\":\"演讲\","
			+ "\"imgpath\":\"http://img/2.jpg\",\"playcount\":1,\"updated_playcount\":1}]";

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Starts at zero on each test instance and is raised only by the observer below.
	 */
	private int changes;

	/**
	 * With a null Handler the observer gets no handler to post to, so onChange is called directly
	 * when a change is dispatched.
	 */
	private final ContentObserver observer = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			changes++;
		}
	};

	private static UserInfo user(String account, String cookie) {
		UserInfo u = new UserInfo();
		u.account = account;
		// The password is derived from the account so a test can tell which saved row was
		// returned.
		u.password = "pw-" + account;
		u.userName = account;
		u.token = cookie;
		u.loggedIn = true;
		return u;
	}

	private void saveCatalogue() {
		UpdateInfo info = new UpdateInfo();
		// The update type must be "all", the key queryCourseData and the collect lookups read the
		// catalogue under.
		info.updateType = "all";
		info.content = CATALOGUE;
		DbApi.insertUpdate(context, info);
	}

	private static CollectModelInfo remote(String plid) {
		CollectModelInfo m = new CollectModelInfo();
		m.playId = plid;
		m.storeTime = "2013-01-01 10:00:00";
		return m;
	}

	/**
	 * position is in milliseconds and videoDuration in seconds, which the broken-record check
	 * below depends on.
	 */
	private static PlayRecord record(String plid, int index, int position, int seconds) {
		PlayRecord r = new PlayRecord();
		r.plid = plid;
		r.title = "课程" + plid;
		r.videoIndex = index;
		r.videoCount = 3;
		r.position = position;
		r.videoDuration = seconds;
		return r;
	}

	// accounts

	@Test
	public void savedAccountsLoginAndLogout() {
		assertNull(DownloadDao.queryLoginAccount(context));
		DbApi.insertUser(context, user("a@163.com", "NTES_SESS=1;"));
		// Logs out the first user before inserting the second, so only b is logged in while both
		// stay saved.
		DbApi.logoutUsers(context);
		DbApi.insertUser(context, user("b@163.com", "NTES_SESS=2;"));
		// Registered only after setup, so the single expected change comes from logout alone.
		context.getContentResolver().registerContentObserver(UserAccountTable.getUri(), true, observer);

		UserInfo login = DownloadDao.queryLoginAccount(context);
		assertEquals("b@163.com", login.account);
		assertEquals("NTES_SESS=2;", login.token);
		assertEquals("pw-b@163.com", DownloadDao.getLastLoginAccount(context).password);
		List<UserInfo> saved = DownloadDao.getSavedAccounts(context);
		assertEquals(2, saved.size());
		// Saved accounts come back in insertion order, with only the last one logged in.
		assertFalse(saved.get(0).loggedIn);
		assertTrue(saved.get(1).loggedIn);

		DownloadDao.logout(context);
		assertEquals(1, changes);
		assertNull(DownloadDao.queryLoginAccount(context));
		assertNull(DownloadDao.getLastLoginAccount(context));
		assertEquals(2, DownloadDao.getAccounts(context).size());
		// Logout keeps both accounts but blanks the logged-in user's token to an empty string.
		assertEquals("", DownloadDao.getSavedAccounts(context).get(1).token);
	}

	// collections

	@Test
	public void collectionsWhenLoggedOut() {
		CollectInfo info = new CollectInfo();
		info.plid = "P1";
		info.title = "公正";
		info.imageUrl = "http://img/1.jpg";
		info.collectTime = "2013-01-01 10:00:00";
		assertFalse(DownloadDao.hasCollects(context, null, false));
		DbApi.insertCourseWithoutUser(context, info);

		assertTrue(DownloadDao.isCollected(context, "P1", null, false));
		// The cast picks the overload taking a token string. A logged-out collect is not seen by
		// an account with the logged-in flag set.
		assertTrue(DownloadDao.isCollected(context, "P1", null, (String) null));
		assertFalse(DownloadDao.isCollected(context, "P1", "a@163.com", true));
		CollectInfo stored = DownloadDao.getLocalCollects(context).get(0);
		assertEquals("http://img/1.jpg", stored.imageUrl);
		assertEquals("2013-01-01 10:00:00", stored.collectTime);

		DownloadDao.deleteLocalCollect(context, "P1");
		assertFalse(DownloadDao.hasCollects(context, null, false));
	}

	@Test
	public void collectionsOfALoggedInUserFollowTheServerList() {
		saveCatalogue();
		CollectInfo info = new CollectInfo();
		info.plid = "P9";
		info.account = "a@163.com";
		DbApi.insertCourse(context, info);
		// The user's row is found through the account plus a session cookie, but not by another
		// account.
		assertTrue(DownloadDao.isCollected(context, "P9", "a@163.com", "NTES_SESS=1;"));
		assertFalse(DownloadDao.isCollected(context, "P9", "b@163.com", true));

		// Only the plid comes from the server; title and translateCount are filled from the saved
		// catalogue (translateCount 5 from P1's updated_playcount).
		DownloadDao.insertCollects(context, "a@163.com", Arrays.asList(remote("P1")));
		List<CollectInfo> collects = DownloadDao.getUserCollects(context, "a@163.com");
		assertEquals(1, collects.size());
		assertEquals("P1", collects.get(0).plid);
		assertEquals("哈佛大学公开课：公正", collects.get(0).title);
		assertEquals(5, collects.get(0).translateCount);

		// P1 is already stored, so adding P1 and P2 gives two rows, not three.
		DownloadDao.addUserCollects(context, "a@163.com", Arrays.asList(remote("P1"), remote("P2")));
		assertEquals(2, DownloadDao.getUserCollects(context, "a@163.com").size());
		DownloadDao.deleteUserCollect(context, "a@163.com", "P2");
		assertFalse(DownloadDao.isCollected(context, "P2", "a@163.com", true));

		DownloadDao.clearUserCollects(context, "a@163.com");
		assertFalse(DownloadDao.hasCollects(context, "a@163.com", true));
	}

	@Test
	public void collectStatusCountsNewTranslationsOnce() {
		saveCatalogue();
		CollectInfo info = new CollectInfo();
		info.plid = "P1";
		info.translateCount = 2;
		DbApi.insertCourseWithoutUser(context, info);
		context.getContentResolver().registerContentObserver(NoLoginCollectTable.getUri(), true, observer);

		List<String> inLibrary = Arrays.asList("P1");
		// Called twice with the same library list. The expected 3 equals the catalogue's
		// updated_playcount 5 minus the stored translateCount 2, and the single counted change
		// shows the second call sends no notification.
		DownloadDao.updateCollectStatus(context, NoLoginCollectTable.getUri(), inLibrary, null, null);
		DownloadDao.updateCollectStatus(context, NoLoginCollectTable.getUri(), inLibrary, null, null);

		assertEquals(3, DownloadDao.getLocalCollects(context).get(0).newTranslateCount);
		assertEquals(1, changes);
	}

	// play records

	@Test
	public void playRecordsAreSavedPerCourseAndPerEpisode() {
		// Episode 1 is saved twice. The course-level record follows the last save (episode 1 at
		// 90000 ms), and the per-episode records keep one entry each for episodes 1 and 2.
		DownloadDao.savePlayRecord(context, record("P1", 1, 60000, 3000));
		DownloadDao.savePlayRecord(context, record("P1", 2, 5000, 2800));
		DownloadDao.savePlayRecord(context, record("P1", 1, 90000, 3000));

		VideoPlayRecord course = DownloadDao.getPlayRecord(context, "P1");
		assertEquals(1, course.videoIndex);
		assertEquals(90000, course.position);
		assertEquals("P1", DownloadDao.getCoursePlayRecord(context, "P1").plid);
		assertEquals(2, DownloadDao.getPlayRecords(context, "P1").size());
		assertEquals(5000, DownloadDao.getPlayPosition(context, "P1", 2));
		// An episode with no record gives position 0 rather than failing.
		assertEquals(0, DownloadDao.queryPlayPosition(context, "P1", 3));
		assertEquals(2800, DownloadDao.queryPlayRecord(context, "P1", 2).duration);

		Cursor c = context.getContentResolver().query(PlayRecordTable.getUri(), null, null, null, null);
		// The course table holds a single row for P1 however many episodes were saved.
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void brokenEpisodeRecordIsDroppedAndRecordsDeleted() {
		// 20000 ms into a 10 second episode: 10 * 1000 <= 20000, so the record counts as broken.
		DownloadDao.savePlayRecord(context, record("P1", 2, 20000, 10));
		DownloadDao.savePlayRecord(context, record("P2", 1, 1000, 10));
		VideoPlayRecord broken = DownloadDao.getVideoPlayRecord(context, "P1", 2);
		assertTrue(broken.duration * 1000 <= broken.position);
		DbApi.deleteVideoRecord(context, "P1", broken.videoIndex);
		assertNull(DownloadDao.queryPlayRecord(context, "P1", 2));

		DownloadDao.deletePlayRecords(context, new String[] { "P1" });
		assertNull(DownloadDao.queryPlayRecord(context, "P1"));
		// Deleting P1 leaves P2's record, so records still exist until clearPlayRecords.
		assertTrue(DownloadDao.hasPlayRecords(context));
		DownloadDao.clearPlayRecords(context);
		assertFalse(DownloadDao.hasPlayRecords(context));
		assertTrue(DownloadDao.getPlayRecords(context, "P2").isEmpty());
	}

	// downloads

	private static ContentValues download(String plid, int pnumber, int status, long total, long done) {
		ContentValues cv = new ContentValues();
		cv.put("course_plid", plid);
		cv.put("course_pnumber", pnumber);
		cv.put("download_status", status);
		cv.put("total_size", total);
		cv.put("download_size", done);
		// Every row is marked selected, which the SUM(select_status) query below relies on.
		cv.put("select_status", 1);
		return cv;
	}

	@Test
	public void downloadTableStatusSizesAndReset() throws Exception {
		context.getContentResolver().registerContentObserver(DownloadUris.getUri(), true, observer);
		// Inserted with statuses 5, 2, 3 and 1. The expected 2 and 250 match the rows with status
		// 2 and 3: (100 - 0) + (200 - 50) = 250.
		assertEquals(4, DbApi.insertDownloads(context, new ContentValues[] { download("P1", 1, 5, 100, 0),
				download("P1", 2, 2, 100, 0), download("P1", 3, 3, 200, 50), download("P2", 1, 1, 300, 300) }));
		assertTrue(changes > 0);
		assertEquals(2, DownloadDao.getActiveDownloadCount(context));
		assertEquals(250, DownloadDao.getDownloadingSize(context));

		DownloadRecord rec = new DownloadRecord();
		// The id assumes rows in a fresh table are numbered from 1, so "3" is the P1 episode 3
		// row.
		rec.id = "3";
		rec.status = DownloadStatus.DOWNLOAD_PAUSE;
		rec.downloadSize = 120;
		DbApi.updateDownload(context, rec);
		assertEquals(DownloadStatus.DOWNLOAD_PAUSE, DownloadDao.getDownloadById(context, "3").status);
		// After the update, 180 = (100 - 0) for episode 2 plus (200 - 120) for episode 3.
		assertEquals(180, DownloadDao.getUnfinishedSize(context));
		assertEquals(DownloadStatus.DOWNLOAD_DOING, DownloadDao.toDownloadStatus(3));

		// An aggregate projection returns one row, with the selected count in column 1 and the
		// size sum in column 2.
		Cursor sum = DbApi.queryDownloadsWhere(context, "download_status<>5 and select_status=1",
				new String[] { "_id", "SUM(select_status)", "SUM(total_size)" }, null, null);
		assertTrue(sum.moveToFirst());
		assertEquals(2, sum.getInt(1));
		assertEquals(400, sum.getLong(2));
		sum.close();
		// The subquery keeps one _id per course_plid among rows whose status is not 5, so the
		// result has one row per course.
		Cursor groups = DbApi.queryDownloadsWhere(context, "_id in (SELECT _id FROM t_vopen_download_manager WHERE "
				+ "download_status<>5 GROUP BY course_plid)", VopenContentProvider.DOWNLOAD_PROJECTION, null,
				"course_plid ASC");
		assertEquals(2, groups.getCount());
		groups.close();

		// The file is created at the path the DAO computes for P2 episode 1, so the reset can be
		// seen removing it; the selection key is plid, underscore, episode number.
		String file = FileUtil.getDownloadedFilePath(context, "P2", 1, false);
		assertTrue(new File(file).createNewFile());
		DownloadDao.resetSelectedDownloads(context, Arrays.asList("P2_1"), false);
		assertFalse(new File(file).exists());

		DbApi.pauseActiveDownloads(context);
		assertEquals(0, DownloadDao.getActiveDownloadCount(context));
		// After the reset no rows are left with a status other than 5, so the pending size is 0.
		DbApi.resetAllDownloads(context);
		assertEquals(0, DownloadDao.getPendingDownloadSize(context));
		Cursor left = DbApi.queryDownloadsWhere(context, "download_status<>5", null, null, null);
		assertEquals(0, left.getCount());
		left.close();
	}

	// course cache and search

	@Test
	public void catalogueAndDetailCacheRoundTrip() {
		assertNull(DownloadDao.queryCourseData(context, "all"));
		saveCatalogue();
		assertEquals(CATALOGUE, DownloadDao.queryCourseData(context, "all"));
		assertEquals("TED：学习的力量", DownloadDao.getCourseInfo(context, "P2").title);
		// A course taken from the catalogue has no episodes; episodes appear only once a detail
		// record is cached.
		assertTrue(DownloadDao.queryCourse(context, "P1").videoList.isEmpty());

		CourseContent detail = new CourseContent();
		detail.plid = "P1";
		detail.content = "{\"plid\":\"P1\",\"title\":\"公正\",\"videoList\":[{\"pnumber\":1},{\"pnumber\":2}]}";
		DbApi.insertCourseContent(context, detail);
		assertEquals(2, DownloadDao.getCourse(context, "P1").videoList.size());
		// A plid with no cached detail gives null.
		assertNull(DownloadDao.getCourse(context, "P3"));
	}

	@Test
	public void searchMatchesTypeTitleOrDescription() throws Exception {
		List<CourseInfo> courses = new ArrayList<CourseInfo>();
		org.json.JSONArray array = new org.json.JSONArray(CATALOGUE);
		for (int i = 0; i < array.length(); i++) {
			courses.add(new CourseInfo(array.getJSONObject(i)));
		}
		// Each keyword hits a different field: the first P1's type, the second P2's title, the
		// third P2's description. The last appears in no course and gives an empty list.
		assertEquals(1, DownloadDao.search(courses, "哲学").size());
		assertEquals("P2", ((CourseInfo) DownloadDao.search(courses, "学习").get(0)).plid);
		assertEquals(1, DownloadDao.search(courses, "演讲").size());
		assertTrue(DownloadDao.search(courses, "化学").isEmpty());
	}
}

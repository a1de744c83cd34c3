/*
 * Runs the screens' requests through the shared ApiClient against StubServer and checks both the
 * callbacks and the side effects on the server and the local database. Each request method returns
 * an integer request id, and Recorder.await blocks until the callback with that name and id has
 * been recorded, then hands back the arguments that came after the id. The server is started once
 * for the class and reset before each test. The Recorder is added to the singleton client in setUp
 * and removed in tearDown. Waiting works by repeatedly idling the Robolectric main looper and
 * sleeping, so callbacks delivered through that looper can reach the recorder.
 */
package vopen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.netease.vopen.model.CollectModelInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import vopen.db.DownloadDao;
import vopen.db.UserInfo;
import vopen.image.ImageLoadListener;
import vopen.image.ImageLoader;
import vopen.response.AboutInfo;
import vopen.response.CommentListResponse;
import vopen.response.CourseInfo;
import vopen.response.PostCommentResponse;
import vopen.response.VersionInfo;
import vopen.response.WholeCommentResponse;

/** The requests the screens make through ApiClient, against the stand-in server. */
@RunWith(NetTestRunner.class)
public class ApiClientTest {
    private static final String USER = "vopen_hd@163.com";
    private static final String PASSWORD = "vopen2012";
    private static final String THREAD = "VA1JUST011";

    /**
     * JUnit builds a new test instance for every test method, so each test starts with an empty
     * list of recorded calls.
     */
    private final Recorder recorder = new Recorder();
    /**
     * The client is a singleton shared by all tests, which is why callbacks are added and removed
     * per test rather than a new client being built.
     */
    private final ApiClient api = ApiClient.getInstance();
    private Context context;

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopStub() throws Exception {
        StubServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Clears what earlier tests left on the server (collects, posts, logs, feedback), so
        // assertions such as feedbacks().get(0) see only this test's data.
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
        // Must happen before any request is issued, or early callbacks for that request would not
        // be recorded.
        api.addCallback(recorder);
    }

    @After
    public void tearDown() {
        // Without this the singleton would keep calling the recorders of finished tests.
        api.removeCallback(recorder);
    }

    @Test
    public void startupDataReportsProgressThenTheCachedCourseList() {
        // One startup request produces two onGetVideoList calls under the same id: the n argument
        // of await picks the first (progress 50) and the second (100 plus the course list).
        int id = api.fetchStartupData();
        Object[] progress = (Object[]) recorder.await("onGetVideoList", id, 0)[0];
        Object[] done = (Object[]) recorder.await("onGetVideoList", id, 1)[0];

        assertEquals(50, progress[0]);
        assertEquals(100, done[0]);
        List courses = (List) done[1];
        assertFalse(courses.isEmpty());
        // Shows that the course list handed to the callback was also stored as the cached "all"
        // catalogue.
        assertTrue(DownloadDao.queryCourseData(context, "all").contains(((CourseInfo) courses.get(0)).plid));
    }

    @Test
    public void courseDetailCarriesItsEpisodesAndAMissingCourseIsAServerError() {
        CourseInfo course = (CourseInfo) recorder.await("onGetVideoDetail", api.requestCourseDetail("MA1JUST01"), 0)[0];
        assertEquals("MA1JUST01", course.plid);
        assertEquals(course.totalCount, course.videoList.size());

        // An unknown plid arrives on the error callback; only the error code is checked, not the
        // message.
        assertEquals(1048585, recorder.await("onGetVideoDetailError", api.requestCourseDetail("NOSUCH"), 0)[0]);
    }

    @Test
    public void loginKeepsTheSessionCookieAndAWrongPasswordIsRefused() {
        // The wrong password is tried first, so the null check proves a refused login stores no
        // account.
        assertEquals(1048578, recorder.await("onLoginError", api.login(USER, "wrong"), 0)[0]);
        assertNull(DownloadDao.queryLoginAccount(context));

        recorder.await("onLogin", api.login(USER, PASSWORD), 0);
        UserInfo user = DownloadDao.queryLoginAccount(context);
        assertEquals(USER, user.account);
        // The stored token carries the session cookie that the later collect calls are given.
        assertTrue(user.token.startsWith("NTES_SESS="));
    }

    @Test
    public void collectsAreAddedDeletedSyncedAndMatchedWithTheLibrary() {
        recorder.await("onLogin", api.login(USER, PASSWORD), 0);
        String token = DownloadDao.queryLoginAccount(context).token;

        recorder.await("onAddStore", api.addCollect(USER, "MA1JUST01", USER), 0);
        recorder.await("onDelStore", api.removeCollects(context, USER, Arrays.asList("MA2HAPPY1"), USER), 0);
        // After adding MA1JUST01 and removing MA2HAPPY1, the server holds exactly these two, so
        // MA4GUDAI1 must already be in the user's list after the reset.
        assertEquals(sorted(Arrays.asList("MA1JUST01", "MA4GUDAI1")), sorted(StubServer.collects(USER)));

        // The synced list holds CollectModelInfo items; playIds reduces both sides to sorted ids
        // so order does not matter.
        List synced = (List) recorder.await("onSyncFavorite", api.sync(USER, token, true), 0)[0];
        assertEquals(sorted(StubServer.collects(USER)), playIds(synced));
        List remote = (List) recorder.await("onSyncCollects", api.syncCollects(USER, token, false), 0)[0];
        assertEquals(playIds(synced), playIds(remote));

        // After uploading with MA4GUDAI1, the list handed back holds only MA1JUST01.
        List left = (List) recorder.await("onUploadCollects",
                api.uploadCollects(context, USER, Arrays.asList("MA4GUDAI1"), token), 0)[0];
        assertEquals(Arrays.asList("MA1JUST01"), playIds(left));

        // Stores the user's collects locally so queryCollects has something to match the courses
        // against.
        DownloadDao.insertCollects(context, USER, left);
        CourseInfo collected = new CourseInfo();
        collected.plid = "MA1JUST01";
        CourseInfo other = new CourseInfo();
        other.plid = "MA3LINALG";
        // Of the two courses passed in, only the one stored as collected comes back.
        List found = (List) recorder.await("onQueryCollects", api.queryCollects(Arrays.asList(other, collected), USER), 0)[0];
        assertEquals(Arrays.asList("MA1JUST01"), playIds(found));
    }

    @Test
    public void commentsAreListedPostedVotedAndOpenedWhole() {
        CommentListResponse hot = (CommentListResponse) recorder.await("onGetHotComment", api.loadHotComments(THREAD, 0, 5), 0)[0];
        assertEquals(1, hot.status);
        assertFalse(hot.comments.isEmpty());
        CommentListResponse latest = (CommentListResponse) recorder.await("onGetLatestComment",
                api.loadLatestComments(THREAD, 0, 10), 0)[0];
        // prCount must equal the number of posts the server holds for the thread, not the page
        // size of 10.
        assertEquals(StubServer.posts(THREAD).size(), latest.prCount);

        PostCommentResponse posted = (PostCommentResponse) recorder.await("onPostComment",
                api.postComment(THREAD, THREAD + "_1001", "同意楼上", USER, null, false), 0)[0];
        assertEquals(1, posted.code);
        Map<String, String> last = StubServer.posts(THREAD).get(StubServer.posts(THREAD).size() - 1);
        assertEquals("同意楼上", last.get("body"));
        assertEquals("1001", last.get("quote"));

        recorder.await("onVoteComment", api.voteComment(THREAD, "1002"), 0);
        // The vote for post 1002 shows up on the second stored post of the thread.
        assertEquals("4", StubServer.posts(THREAD).get(1).get("votes"));

        WholeCommentResponse whole = (WholeCommentResponse) recorder.await("onGetWholeComment",
                api.loadWholeComments(THREAD, "1003"), 0)[0];
        assertEquals("1003", whole.replyId);
        assertTrue(whole.items.length() > 0);
    }

    @Test
    public void commentShareGetsAShortUrlAndThePicture() {
        String page = "http://comment.example/video_bbs/" + THREAD + "/1001.html";
        String shortUrl = (String) recorder.await("onGetCommentShortUrl", api.requestShortUrl(page), 0)[0];
        assertTrue(shortUrl.startsWith("http://"));

        String picture = (String) recorder.await("onGetPicShortUrl",
                api.uploadPicture("http://webshot.example/video_bbs/" + THREAD + "/1001.html"), 0)[0];
        // The picture address is built from the page path: thread VA1JUST011 and page 1001.html
        // give webshot/VA1JUST011_1001.png.
        assertEquals("http://img.example/webshot/" + THREAD + "_1001.png", picture);
    }

    @Test
    public void versionAndAboutInfo() {
        // Set before the request so the version check answers with 9.9 and the download address
        // asserted below.
        StubServer.setOfferedVersion("9.9");
        VersionInfo version = (VersionInfo) recorder.await("onGetVersionInfo", api.requestVersionInfo(context, "test"), 0)[0];
        assertEquals("9.9", version.version);
        assertEquals("http://apk.example/vopen_hd.apk", version.downloadUrl);

        AboutInfo about = (AboutInfo) recorder.await("onGetAboutInfo", api.requestAboutInfo(), 0)[0];
        assertEquals("网易公开课HD", about.name);
    }

    @Test
    public void feedbackWithItsLogAndAVideoErrorReportReachTheServer() {
        // The string returned by postLog is later sent as the feedback title, which ties the
        // feedback to the uploaded log.
        String log = (String) recorder.await("onPostLog", api.postLog(), 0)[0];
        assertFalse(StubServer.logs().isEmpty());
        recorder.await("onFeedBackNew", api.feedBackNew("字幕不同步", "me@example.com", log), 0);
        Map<String, String> feedback = StubServer.feedbacks().get(0);
        assertEquals("字幕不同步", feedback.get("comment"));
        assertEquals("me@example.com", feedback.get("email"));
        assertEquals(log, feedback.get("title"));

        // The first argument is stored as the report's title and the last one under "type".
        recorder.await("onFeedBack", api.feedBack("公正", 2, 3000, "没有声音"), 0);
        Map<String, String> report = StubServer.errorReports().get(0);
        assertEquals("公正", report.get("title"));
        assertEquals("没有声音", report.get("type"));
    }

    @Test
    public void anImageIsDownloadedScaledAndHandedToTheListener() {
        // A one-element array lets the anonymous listener hand the bitmap back, since a captured
        // local cannot be reassigned.
        final Bitmap[] loaded = new Bitmap[1];
        ImageLoader.getInstance().load("http://img.example/course/MA1JUST01.jpg", 40, 30, new ImageLoadListener() {
            public void onRequestFailed(int requestId, int errorCode) {
            }

            public void onRequestComplete(int requestId, Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            public void onBitmapReady(Bitmap bitmap) {
                loaded[0] = bitmap;
            }
        });
        // Polls up to 1000 times, each idling the main looper and sleeping 10 ms, and stops as
        // soon as a bitmap arrives through either listener method.
        for (int i = 0; i < 1000 && loaded[0] == null; i++) {
            idle();
        }
        assertNotNull(loaded[0]);
        // The bitmap is scaled to the requested width of 40.
        assertEquals(40, loaded[0].getWidth());
    }

    @Test
    public void transportFailuresReachTheErrorCallbackWithTheCodesCallersCheck() throws Exception {
        // An unreachable host and a stopped server give two different error codes on the error
        // callbacks.
        assertEquals(3145729, recorder.await("onGetPicShortUrlError", api.uploadPicture("http://nowhere.invalid/x.html"), 0)[0]);

        // The server is restarted in finally so that later tests and stopStub find it running even
        // if the assertion fails.
        StubServer.stop();
        try {
            assertEquals(3145730, recorder.await("onGetVideoListError", api.fetchStartupData(), 0)[0]);
        } finally {
            StubServer.start();
        }
    }

    /**
     * Assumes every element is a CollectModelInfo; returns the ids sorted so lists can be compared
     * regardless of order.
     */
    private static List<String> playIds(List list) {
        List<String> ids = new ArrayList<String>();
        for (Object o : list) {
            ids.add(((CollectModelInfo) o).playId);
        }
        return sorted(ids);
    }

    /**
     * Sorts a copy, so fixed-size lists from Arrays.asList and the caller's own lists are left
     * untouched.
     */
    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<String>(list);
        java.util.Collections.sort(copy);
        return copy;
    }

    /**
     * Runs every task queued on the main looper, then sleeps 10 ms to give work on other threads
     * time to post its results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Records every callback as name, id and arguments. */
    static class Recorder extends ApiCallback {
        /**
         * Each entry is the callback name, the request id, then the callback's remaining
         * arguments.
         */
        final List<Object[]> calls = new ArrayList<Object[]>();

        /** Waits for the n-th call (from 0) of the named callback for the id; returns the arguments after the id. */
        Object[] await(String name, int id, int n) {
            // Up to 1500 rounds, each sleeping at least 10 ms, so a missing callback fails after
            // roughly 15 seconds or more.
            for (int i = 0; i < 1500; i++) {
                int seen = 0;
                for (Object[] call : calls) {
                    // seen counts matching calls and is compared before it is incremented: with n
                    // = 1 the first match fails 0 == 1, and the second passes 1 == 1. The id is
                    // autoboxed, so equals compares Integer values.
                    if (call[0].equals(name) && call[1].equals(id) && seen++ == n) {
                        return Arrays.copyOfRange(call, 2, call.length);
                    }
                }
                idle();
            }
            // The failure message lists every recorded call, which shows whether the callback came
            // under another name or id.
            throw new AssertionError("no " + name + " for request " + id + "; got " + describe());
        }

        private String describe() {
            StringBuilder sb = new StringBuilder();
            for (Object[] call : calls) {
                sb.append(Arrays.toString(call)).append(' ');
            }
            return sb.toString();
        }

        private void add(Object... call) {
            calls.add(call);
        }

        /**
         * The Object[] is passed as a single element of the varargs, so await(...)[0] is the whole
         * progress array that the test casts back.
         */
        @Override public void onGetVideoList(int id, Object[] o) { add("onGetVideoList", id, o); }
        @Override public void onGetVideoListError(int id, int code, String msg) { add("onGetVideoListError", id, code, msg); }
        @Override public void onGetVideoDetail(int id, CourseInfo c) { add("onGetVideoDetail", id, c); }
        @Override public void onGetVideoDetailError(int id, int code, String msg) { add("onGetVideoDetailError", id, code, msg); }
        @Override public void onLogin(int id, String msg) { add("onLogin", id, msg); }
        @Override public void onLoginError(int id, int code, String msg) { add("onLoginError", id, code, msg); }
        @Override public void onAddStore(int id, String msg) { add("onAddStore", id, msg); }
        @Override public void onDelStore(int id, String msg) { add("onDelStore", id, msg); }
        @Override public void onSyncFavorite(int id, List list) { add("onSyncFavorite", id, list); }
        /**
         * Both lists are recorded, but the test reads only the first, the remote one.
         */
        @Override public void onSyncCollects(int id, List remote, List sent) { add("onSyncCollects", id, remote, sent); }
        @Override public void onUploadCollects(int id, List list) { add("onUploadCollects", id, list); }
        @Override public void onQueryCollects(int id, List<CollectModelInfo> list) { add("onQueryCollects", id, list); }
        @Override public void onGetHotComment(int id, CommentListResponse r) { add("onGetHotComment", id, r); }
        @Override public void onGetLatestComment(int id, CommentListResponse r) { add("onGetLatestComment", id, r); }
        @Override public void onGetWholeComment(int id, WholeCommentResponse r) { add("onGetWholeComment", id, r); }
        @Override public void onPostComment(int id, PostCommentResponse r) { add("onPostComment", id, r); }
        @Override public void onVoteComment(int id) { add("onVoteComment", id); }
        @Override public void onGetCommentShortUrl(int id, String url) { add("onGetCommentShortUrl", id, url); }
        @Override public void onGetPicShortUrl(int id, String url) { add("onGetPicShortUrl", id, url); }
        @Override public void onGetPicShortUrlError(int id, int code, String msg) { add("onGetPicShortUrlError", id, code, msg); }
        @Override public void onGetVersionInfo(int id, VersionInfo v) { add("onGetVersionInfo", id, v); }
        @Override public void onGetAboutInfo(int id, AboutInfo a) { add("onGetAboutInfo", id, a); }
        @Override public void onPostLog(int id, String r) { add("onPostLog", id, r); }
        @Override public void onFeedBackNew(int id) { add("onFeedBackNew", id); }
        @Override public void onFeedBack(int id) { add("onFeedBack", id); }
    }
}

/*
 * Tests the comments tab of the play screen, whose hot and latest comment lists are WebViews. The
 * tests call the pages' vopenhd Java object by reflection, as the pages' scripts would (js). They
 * read the app's answers as the javascript: URLs last loaded into the pages (waitForScript).
 * Posts, replies and votes are checked against the posts the stub server stores under THREAD. A
 * login is done by building LoginActivity from the intent the play screen started and handing its
 * result back. openPlay or openComments runs first, and loadPages must run before anything that
 * reads the pages' lists.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.vopen.tablet.activity.LoginActivity;
import com.netease.vopen.tablet.activity.VopenPlayActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import vopen.api.ApiClient;
import vopen.api.NetTestRunner;

/** J12: the comments tab of the play screen, driven as its two pages drive it through the vopenhd interface. */
@RunWith(NetTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class CommentsTest {
    /**
     * The stub server starts with five posts in this thread: one post makes 6, and the 21 added in
     * the paging test make 26.
     */
    static final String THREAD = "VA1JUST011";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /** Opens the play screen (by default the first course's, by its id as a course link does). */
    static FragmentActivity openPlay(Intent play) throws Exception {
        // Without an intent, the first course is opened by its id, as a course link opens it.
        if (play == null) {
            play = new Intent(RuntimeEnvironment.getApplication(), VopenPlayActivity.class)
                    .putExtra("vopen_video_detail_plid", "MA1JUST01");
        }
        FragmentActivity pa = (FragmentActivity) Robolectric.buildActivity(VopenPlayActivity.class, play).setup().get();
        // The play screen is usable only once getCourseInfo returns non-null.
        Host.waitFor("the course", 20000, () -> ((VopenPlayActivity) pa).getCourseInfo() != null);
        return pa;
    }

    /** Opens the play screen and shows its comments tab. */
    static FragmentActivity openComments(Intent play) throws Exception {
        FragmentActivity pa = openPlay(play);
        ((TabHost) pa.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The comment WebViews can be found only once the tab's content exists.
        Host.waitFor("the comment pages", 10000, () -> pa.findViewById(R.id.hot_comment_webview) != null);
        Host.settle(200);
        return pa;
    }

    /** Calls the vopenhd interface of a page as its script does. */
    static Object js(WebView page, String method, Object... args) throws Exception {
        // Takes the first public method with the given name and argument count. Boxed arguments
        // such as 1001 are unboxed by invoke when the parameter is an int.
        Object inter = shadowOf(page).getJavascriptInterface("vopenhd");
        for (Method m : inter.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(inter, args);
            }
        }
        throw new AssertionError("vopenhd has no " + method);
    }

    static String waitForScript(WebView page, String prefix) throws Exception {
        // String.valueOf turns a null URL into "null", so the wait keeps polling instead of
        // failing on null.
        Host.waitFor(prefix, 15000, () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(prefix));
        return shadowOf(page).getLastLoadedUrl();
    }

    static WebView hot(Activity a) {
        return (WebView) a.findViewById(R.id.hot_comment_webview);
    }

    static WebView latest(Activity a) {
        return (WebView) a.findViewById(R.id.latest_comment_webview);
    }

    /** The pages as loaded: each asks for its list. */
    static void loadPages(Activity pa) throws Exception {
        // Before any script call, each WebView's last URL is still its asset page.
        assertEquals("file:///android_asset/hot_comments.html", shadowOf(hot(pa)).getLastLoadedUrl());
        assertEquals("file:///android_asset/latest_comments.html", shadowOf(latest(pa)).getLastLoadedUrl());
        // The hot page asks with 1001 and the latest page with 1002, as the pages' scripts do.
        js(hot(pa), "startCommentTask", 1001);
        js(latest(pa), "startCommentTask", 1002);
        waitForScript(hot(pa), "javascript:getHotBody");
        waitForScript(latest(pa), "javascript:getLatestBody");
    }

    static PopupWindow toolbar(Activity pa, String votes, String postId) throws Exception {
        // The vote count is passed as text, as the page shows it. The toolbar is taken as the
        // application's latest popup and must be showing.
        js(hot(pa), "showToolBar", votes, postId);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        return bar;
    }

    static void type(Activity pa, String text) {
        ((EditText) pa.findViewById(R.id.post_comment_box)).setText(text);
        pa.findViewById(R.id.submit_post_comment_button).performClick();
    }

    @Test
    public void commentsOfAnEpisode() throws Exception {
        FragmentActivity main = Host.startMain();
        Host.openDetail(main, 0);
        main.findViewById(R.id.imgbtn_course_play).performClick();
        FragmentActivity pa = openComments(Host.nextActivity(main, 5000));

        // hot (voted posts) and latest, with the count
        loadPages(pa);
        // The number in each script call is the count of posts delivered: 4 voted posts to the hot
        // page and all 5 to the latest page.
        assertEquals("javascript:getHotBody('4')", shadowOf(hot(pa)).getLastLoadedUrl());
        assertEquals("javascript:getLatestBody('5')", shadowOf(latest(pa)).getLastLoadedUrl());
        assertEquals("5条跟贴", ((TextView) pa.findViewById(R.id.comment_num)).getText().toString());
        JSONArray top = new JSONArray((String) js(hot(pa), "getHotCommentBuilding", 0));
        assertEquals("讲得太精彩了，电车难题让人想了一整晚。", top.getJSONObject(0).getString("b"));
        JSONArray newest = new JSONArray((String) js(latest(pa), "getLatestCommentBuilding", 0));
        assertEquals("1005", newest.getJSONObject(0).getString("p"));
        assertEquals(3, newest.length());
        // With only five posts, the next-page control stays hidden.
        assertEquals(View.GONE, pa.findViewById(R.id.show_next_page).getVisibility());

        // the whole thread of a post reaches both pages
        js(latest(pa), "startWholeCommentTask", "1005");
        // The whole thread of post 1005 is sent to the hot page, and the same URL, ending with the
        // post id, goes to the latest page.
        String whole = waitForScript(hot(pa), "javascript:getWholeCommentBuildingData(");
        assertTrue(whole, whole.contains("同感") && whole.endsWith(",\"1005\")"));
        assertEquals(whole, shadowOf(latest(pa)).getLastLoadedUrl());

        // post: logged out, the login screen comes first, then the comment is sent
        pa.findViewById(R.id.post_comment_button).performClick();
        assertEquals(View.VISIBLE, pa.findViewById(R.id.post_comment_box_layout).getVisibility());
        type(pa, "电车难题的第二种情形更难回答。");
        // Logged out, submitting opens the login screen with isPostComment set instead of sending
        // the comment.
        Intent login = shadowOf(pa).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isPostComment", false));
        logIn(pa, login);
        // The sixth post, at index 5, is sent only after the login result is handed back.
        Host.waitFor("the post", 10000, () -> StubServer.posts(THREAD).size() == 6);
        Map<String, String> posted = StubServer.posts(THREAD).get(5);
        assertEquals("电车难题的第二种情形更难回答。", posted.get("body"));
        assertEquals("vopen_hd@163.com", posted.get("user"));
        Host.waitFor("the box closing", 5000, () -> pa.findViewById(R.id.post_comment_box_layout).getVisibility() == View.GONE);
        assertEquals("发表跟贴成功", ShadowToast.getTextOfLatestToast());

        // reply to a post from its toolbar
        PopupWindow bar = toolbar(pa, "12", "1001");
        // Reply opens the post box, and the comment sent next carries 1001 as its quote.
        bar.getContentView().findViewById(R.id.comment_toolbar_reply).performClick();
        assertEquals(View.VISIBLE, pa.findViewById(R.id.post_comment_box_layout).getVisibility());
        type(pa, "同意楼主。");
        Host.waitFor("the reply", 10000, () -> StubServer.posts(THREAD).size() == 7);
        assertEquals("1001", StubServer.posts(THREAD).get(6).get("quote"));

        // vote: +1 on the toolbar, both pages and the server
        bar = toolbar(pa, "12", "1001");
        TextView vote = (TextView) bar.getContentView().findViewById(R.id.comment_toolbar_vote);
        // The toolbar shows the count it was given, and one click shows that count plus one.
        assertEquals("顶[12]", vote.getText().toString());
        vote.performClick();
        assertEquals("顶[13]", vote.getText().toString());
        // Both pages receive the new count with the post id.
        assertEquals("javascript:upVote('13','1001')", shadowOf(hot(pa)).getLastLoadedUrl());
        assertEquals("javascript:upVote('13','1001')", shadowOf(latest(pa)).getLastLoadedUrl());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Post 1001 is first in the server's list, and its count there becomes 13.
        Host.waitFor("the vote", 10000, () -> "13".equals(StubServer.posts(THREAD).get(0).get("votes")));
    }

    @Test
    public void commentLengthIsCheckedBeforeAnythingIsSent() throws Exception {
        FragmentActivity pa = openComments(null);
        pa.findViewById(R.id.post_comment_button).performClick();
        // Three characters are rejected, so the surrounding spaces do not count toward the 2 to
        // 1000 limit.
        type(pa, " a ");
        assertEquals("跟贴内容应为2至1000字", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 1001; i++) {
            longText.append('字');
        }
        // Clearing the toasts makes the next assert see a toast raised by the long text.
        ShadowToast.reset();
        type(pa, longText.toString());
        assertEquals("跟贴内容应为2至1000字", ShadowToast.getTextOfLatestToast());
        // A rejected comment starts nothing, not even the login screen.
        assertEquals(null, shadowOf(pa).getNextStartedActivity());
        // Exactly 1000 characters passes the check; being logged out, the screen then starts the
        // login.
        type(pa, longText.substring(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(pa).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in on the login screen that the play screen opened, and hands its result back. */
    private static void logIn(FragmentActivity pa, Intent login) throws Exception {
        Activity la = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) la.findViewById(R.id.login_account)).setText("vopen_hd@163.com");
        ((EditText) la.findViewById(R.id.login_password)).setText("vopen2012");
        la.findViewById(R.id.login_button).performClick();
        Host.waitFor("the login", 20000, la::isFinishing);
        // Hands the login screen's result code, with no data, back to the play screen as its
        // activity result, which lets the waiting post or reply go out.
        shadowOf(pa).receiveResult(login, shadowOf(la).getResultCode(), null);
    }

    @Test
    public void replyAfterLoginStaysAReply() throws Exception {
        FragmentActivity pa = openComments(null);
        loadPages(pa);
        toolbar(pa, "12", "1001").getContentView().findViewById(R.id.comment_toolbar_reply).performClick();
        type(pa, "同意楼主。");
        Intent login = shadowOf(pa).getNextStartedActivity();
        logIn(pa, login);
        // The reply typed before the login keeps its quote of post 1001 once it is sent.
        Host.waitFor("the reply", 10000, () -> StubServer.posts(THREAD).size() == 6);
        assertEquals("1001", StubServer.posts(THREAD).get(5).get("quote"));
    }

    @Test
    public void latestCommentsPageUntilTheLastOne() throws Exception {
        for (int i = 0; i < 21; i++) {
            // Posts straight to the stub server: 5 existing plus 21 make 26 posts.
            ApiClient.getInstance().postComment(THREAD, "", "第" + i + "条", "xuetang@126.com", null, false);
        }
        Host.waitFor("26 posts", 20000, () -> StubServer.posts(THREAD).size() == 26);
        FragmentActivity pa = openComments(null);
        loadPages(pa);
        // Of 26 posts, the first page delivers 10 and shows the more button.
        assertEquals("javascript:getLatestBody('10')", shadowOf(latest(pa)).getLastLoadedUrl());
        assertEquals("26条跟贴", ((TextView) pa.findViewById(R.id.comment_num)).getText().toString());
        View more = pa.findViewById(R.id.list_more_btn);
        assertTrue(more.isShown());
        more.performClick();
        // The more button delivers the remaining 16, since 10 plus 16 makes all 26.
        waitForScript(latest(pa), "javascript:getLatestBody('16')");
        // Index 15 of the second page holds post 1001, the oldest.
        assertEquals("1001", new JSONArray((String) js(latest(pa), "getLatestCommentBuilding", 15)).getJSONObject(0).getString("p"));
        // With all 26 posts shown, the more button hides.
        assertFalse(more.isShown());
    }

    @Test
    public void voteAddsOneToWhatThePageShows() throws Exception {
        FragmentActivity pa = openComments(null);
        loadPages(pa);
        // Each vote sends the shown count plus one, whatever the server holds: 7 gives 8, then 8
        // gives 9.
        for (int shown = 7; shown <= 8; shown++) {
            TextView vote = (TextView) toolbar(pa, String.valueOf(shown), "1003").getContentView()
                    .findViewById(R.id.comment_toolbar_vote);
            vote.performClick();
            assertEquals("javascript:upVote('" + (shown + 1) + "','1003')", shadowOf(hot(pa)).getLastLoadedUrl());
        }
        Host.waitFor("two votes", 10000, () -> {
            List<Map<String, String>> posts = StubServer.posts(THREAD);
            // Post 1003 is at index 2 in the server's list, and after two votes its count must be
            // 9.
            return "9".equals(posts.get(2).get("votes"));
        });
    }
}

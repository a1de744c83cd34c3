/*
 * Checks the share dialog reached from the course detail panel, from the player's action bar and
 * from a comment's toolbar. pick() asserts the dialog offers five targets, clicks one, checks the
 * started intent names ShareActivity and builds that screen. page() reads the URL its WebView last
 * loaded, which carries the shared link, text and picture as Uri.encode'd query parameters. The
 * stub server is started before and stopped after each test.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.netease.vopen.tablet.activity.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;
import vopen.api.NetTestRunner;

/** J13: the share dialog's five targets from the detail panel, the player and a comment, and the share page. */
@RunWith(NetTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class ShareTest {
    /**
     * Share-page URL prefixes in the dialog's item order; position i in the dialog must lead to
     * TARGETS[i] followed by the encoded link.
     */
    static final String[] TARGETS = {"http://t.163.com/article/user/checkLogin.do?link=",
            "http://service.t.sina.com.cn/share/share.php?url=", "http://v.t.qq.com/share/share.php?url=",
            "http://share.renren.com/share/buttonshare.do?link=", "http://shuo.douban.com/!service/share?href="};

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /** Picks a target in the share dialog just shown and opens the share page it starts. */
    static Activity pick(Activity from, int target) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is expected to list exactly five targets, matching TARGETS and the titles
        // array.
        assertEquals(5, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(target);
        Intent share = shadowOf(from).getNextStartedActivity();
        // The started intent is checked to name ShareActivity before that screen is built from it.
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, share).setup().get();
    }

    static String page(Activity share) {
        // Null until the WebView has loaded a page, which the comment share polls for.
        return shadowOf((WebView) share.findViewById(R.id.webview_share)).getLastLoadedUrl();
    }

    @Test
    public void shareACourseAnEpisodeAndAComment() throws Exception {
        FragmentActivity main = Host.startMain();
        // Opens the first course's detail panel, whose share button is clicked next.
        Host.openDetail(main, 0);

        // the course, from the detail panel, to sina weibo
        main.findViewById(R.id.imgbtn_share).performClick();
        // Target 1: the course page link goes in url, the recommendation text with the same link
        // in title, and the course image in pic.
        Activity share = pick(main, 1);
        // The expected URL is assembled with Uri.encode, so the test fails if the screen encodes
        // the parameters differently.
        assertEquals("http://service.t.sina.com.cn/share/share.php?url=" + Uri.encode("http://v.example/MA1JUST01_1.html")
                + "&title=" + Uri.encode("推荐网易公开课：哈佛大学公开课：公正——该如何做是好？ http://v.example/MA1JUST01_1.html")
                + "&pic=" + Uri.encode("http://img.example/course/MA1JUST01.jpg"), page(share));
        assertEquals("分享到新浪微博", share.getTitle().toString());

        // the episode, from the player's action bar, to t.163.com
        main.findViewById(R.id.imgbtn_course_play).performClick();
        // The play button starts the player; nextActivity waits up to 5000 ms for it, and
        // openComments brings up its comments.
        FragmentActivity pa = CommentsTest.openComments(Host.nextActivity(main, 5000));
        pa.findViewById(R.id.video_share_custom_item).performClick();
        // Target 0 shares the episode's video file with a source, an info text naming the course
        // and episode, an image and the togImg flag.
        share = pick(pa, 0);
        assertEquals("http://t.163.com/article/user/checkLogin.do?link=" + Uri.encode("http://mov.example/MA1JUST01/1.mp4")
                + "&source=" + Uri.encode("网易公开课HD") + "&info=" + Uri.encode("我在网易公开课看《哈佛大学公开课：公正——该如何做是好？》第1集“谋杀的道德侧面”")
                + "&images=" + Uri.encode("http://img.example/course/MA1JUST01.jpg") + "&togImg=true", page(share));

        // a comment, from its toolbar, to t.qq.com: the page and picture links shortened first
        CommentsTest.loadPages(pa);
        // Opens the toolbar of one comment chosen by the two identifiers passed to
        // CommentsTest.toolbar and taps its share button.
        CommentsTest.toolbar(pa, "12", "1001").getContentView().findViewById(R.id.comment_toolbar_share).performClick();
        Activity comment = pick(pa, 2);
        // This page is loaded only after the links are shortened, so the test waits up to 10000 ms
        // for the first loaded URL.
        Host.waitFor("the shortened links", 10000, () -> page(comment) != null);
        String url = page(comment);
        // The shortened link is not fixed, so only the start and end of the URL are compared; url
        // is empty here and the links are inside the title.
        assertTrue(url, url.startsWith("http://v.t.qq.com/share/share.php?url=&title=" + Uri.encode("我在网易公开课看《哈佛大学公开课：公正——该如何做是好？》"
                + "第1集“谋杀的道德侧面”，跟贴很精彩： http://short.example/")));
        // The picture link sits in the text, and pic is left empty at the end.
        assertTrue(url, url.endsWith(Uri.encode(" http://img.example/webshot/VA1JUST011_1001.png   （来自网易公开课HD）") + "&pic="));
    }

    @Test
    public void eachTargetHasItsSharePage() throws Exception {
        FragmentActivity pa = CommentsTest.openComments(null);
        // The dialog's labels, read from the same array resource, in target order.
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.array_share_type);
        for (int target = 0; target < 5; target++) {
            pa.findViewById(R.id.video_share_custom_item).performClick();
            Activity share = pick(pa, target);
            String url = page(share);
            // Every target's page starts with its prefix followed by the encoded episode video
            // link.
            assertTrue(url, url.startsWith(TARGETS[target] + Uri.encode("http://mov.example/MA1JUST01/1.mp4")));
            assertTrue(url, url.contains(Uri.encode("我在网易公开课看《哈佛大学公开课：公正——该如何做是好？》第1集“谋杀的道德侧面”")));
            // Only targets 0 to 2 carry the course image; targets 3 and 4 must not.
            assertEquals(target < 3, url.contains(Uri.encode("http://img.example/course/MA1JUST01.jpg")));
            // The share screen's title must include the label of the target picked.
            assertTrue(titles[target] + " / " + share.getTitle(), share.getTitle().toString().contains(titles[target]));
        }
    }
}

/*
 * Robolectric tests of the feedback screen, with a stub server started and stopped around each
 * test. The menu helper opens the screen from the main screen's dropdown through AccountsTest and
 * builds whatever activity was started, and write fills the message and email boxes. One test
 * sends a feedback and checks the posted fields, the success toast and the delayed close. The
 * other checks the length limit and the offline error, with nothing reaching the server.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.vopen.tablet.activity.FeedBackActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import vopen.api.NetTestRunner;

/** J14: feedback from the main screen's dropdown menu. */
@RunWith(NetTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class FeedBackTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /** Opens the dropdown menu of the main screen and picks an item; returns the activity it starts. */
    static Activity menu(FragmentActivity main, String item) throws Exception {
        AccountsTest.menu(main, item);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The started intent names the activity class, which is loaded by name and built with that
        // intent through create, start and resume.
        Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, next).setup().get();
    }

    static void write(Activity fb, String message, String email) {
        // typed into the boxes
        Editable m = ((EditText) fb.findViewById(R.id.feedback_message)).getText();
        // The whole text of each box is replaced, so a later call overwrites rather than appends.
        m.replace(0, m.length(), message);
        Editable e = ((EditText) fb.findViewById(R.id.feedback_email)).getText();
        e.replace(0, e.length(), email);
    }

    @Test
    public void sendFeedback() throws Exception {
        Activity fb = menu(Host.startMain(), "意见反馈");
        View submit = fb.findViewById(R.id.feedback_submit);
        assertFalse(submit.isEnabled());
        // A message of only spaces counts as empty: a toast asks for content and the server gets
        // no request.
        write(fb, "   ", "");
        submit.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.logs().isEmpty());

        write(fb, "希望能调节播放速度。", "me@example.com");
        // The 10-character message leaves 500 - 10 = 490.
        assertEquals("还可以输入490字", ((TextView) fb.findViewById(R.id.feedback_remain_count)).getText().toString());
        submit.performClick();
        Host.waitFor("the feedback", 30000, () -> StubServer.feedbacks().size() == 1);
        Map<String, String> sent = StubServer.feedbacks().get(0);
        assertEquals("希望能调节播放速度。", sent.get("comment"));
        assertEquals("me@example.com", sent.get("email"));
        assertEquals("videofeedback", sent.get("boardid"));
        // The feedback is the only request the server logged, and its title field is not empty.
        assertEquals(1, StubServer.logs().size());
        assertFalse(sent.get("title").isEmpty());
        Host.waitFor("the success message", 5000, () -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open while the toast shows, and finishes only after the main looper is
        // idled one more second.
        assertFalse(fb.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fb.isFinishing());
    }

    @Test
    public void feedbackChecks() throws Exception {
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        Activity fb = screen.get();
        View submit = fb.findViewById(R.id.feedback_submit);
        StringBuilder text = new StringBuilder();
        // 501 characters, one over the 500 limit.
        for (int i = 0; i < 501; i++) {
            text.append('长');
        }
        write(fb, text.toString(), "");
        submit.performClick();
        assertEquals("反馈内容不能超过500字", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) fb.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the send stops before any request, as the empty log and feedback
        // lists show after a settle.
        shadowOf(cm).setActiveNetworkInfo(null);
        write(fb, "离线时写的意见", "");
        submit.performClick();
        assertEquals(fb.getString(R.string.str_net_error_or_invalid), ShadowToast.getTextOfLatestToast());
        Host.settle(500);
        assertTrue(StubServer.logs().isEmpty());
        assertTrue(StubServer.feedbacks().isEmpty());
        // The controller takes the screen through pause, stop and destroy so it does not outlive
        // the test.
        screen.pause().stop().destroy();
    }
}

/*
 * Checks the error report flow. The player's action-bar item starts the report screen. Submitting
 * with no type chosen only shows a toast. Submitting with types chosen sends one report to the
 * stub server and closes the screen with a success toast.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.netease.vopen.tablet.activity.CheckErrorActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import vopen.api.NetTestRunner;

/** J15: report a video error from the player's action bar. */
@RunWith(NetTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class CheckErrorTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    @Test
    public void reportAnErrorFromThePlayer() throws Exception {
        FragmentActivity pa = CommentsTest.openPlay(null);
        pa.findViewById(R.id.video_checkerror_custom_item).performClick();
        // The started intent is only recorded, so the report screen is built from that same
        // intent, which carries the course position extra.
        Intent intent = shadowOf(pa).getNextStartedActivity();
        assertEquals(CheckErrorActivity.class.getName(), intent.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(CheckErrorActivity.class, intent).setup().get();

        // nothing chosen: asked to choose, nothing sent
        report.findViewById(R.id.check_error_submit).performClick();
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());

        ListView types = (ListView) report.findViewById(R.id.check_error_list);
        // Two rows are clicked, and the report sent carries a single type string, checked below.
        shadowOf(types).performItemClick(0);
        shadowOf(types).performItemClick(3);
        report.findViewById(R.id.check_error_submit).performClick();
        Host.waitFor("the report", 15000, () -> StubServer.errorReports().size() == 1);
        Map<String, String> sent = StubServer.errorReports().get(0);
        assertEquals("哈佛大学公开课：公正——该如何做是好？", sent.get("title"));
        assertEquals("1", sent.get("pnumber"));
        // The expected position is the intent's COURSE_POSITION as a string, or "-2" when the
        // extra is absent.
        assertEquals(String.valueOf(intent.getIntExtra("COURSE_POSITION", -2)), sent.get("position"));
        assertEquals("字幕错误", sent.get("type"));
        // The success toast is read only after the screen reports it is finishing.
        Host.waitFor("the screen closing", 5000, report::isFinishing);
        assertEquals("提交成功，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}

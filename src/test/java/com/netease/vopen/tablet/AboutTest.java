/*
 * Robolectric test, run against a stub server, for the about screen opened from the main menu.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import vopen.api.NetTestRunner;

/** J16: the about screen from the dropdown menu, filled from the server's answer. */
@RunWith(NetTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class AboutTest {
    @Before
    public void setUp() throws Exception {
        // A fresh stub server for each test, stopped in tearDown, so screens load their content
        // from it.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    @Test
    public void openAbout() throws Exception {
        Activity about = FeedBackTest.menu(Host.startMain(), "关于");
        TextView text = (TextView) about.findViewById(R.id.about_text);
        // Waits up to 15 seconds, since the text stays hidden until the server's answer arrives.
        // The loading indicator must be gone by then.
        Host.waitFor("the about text", 15000, () -> text.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, about.findViewById(R.id.about_loading).getVisibility());
        String shown = text.getText().toString();
        assertTrue(shown, shown.startsWith("       网易公开课HD\n\n       网址：http://open.163.com\n\n       版权所有 网易公司2012\n\n       网易公开课汇集"));
    }
}

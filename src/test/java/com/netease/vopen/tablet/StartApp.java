package com.netease.vopen.tablet;

import android.app.Activity;
import android.content.Intent;

import com.netease.vopen.tablet.activity.VopenMainActivity;
import com.netease.vopen.tablet.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;
import vopen.api.NetTestRunner;

/**
 * Starts the app as its launcher would, against the stub server: the welcome screen fetches the catalogue and opens
 * the main screen. Prints each screen's texts and writes its picture to target/screens/.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The stub goes up before the welcome screen is built, since the screen fetches the
        // catalogue during setup. The finally block stops it even when a step fails, so the port
        // is free for the next run.
        StubServer.start();
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Host.show(welcome, "1-welcome");
            // Waits up to 60000 ms for the welcome screen to start its successor. The returned
            // intent builds the main screen, so it gets whatever extras the welcome screen put in.
            Intent next = Host.nextActivity(welcome, 60000);
            Activity main = Robolectric.buildActivity(VopenMainActivity.class, next).setup().get();
            // The main screen gets 3000 ms to load its lists and pictures before its picture is
            // written.
            Host.settle(3000);
            Host.show(main, "2-main");
        } finally {
            StubServer.stop();
        }
    }
}

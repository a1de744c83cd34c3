/*
 * Checks the app start as the launcher runs it, against the stub server. With a saved account the
 * welcome screen fills its progress bar, caches the whole catalogue and logs the account in. It
 * then starts the main screen and finishes, and the main screen shows the headline courses. With
 * no server to reach, it shows a dialog whose positive button opens the wireless settings. Saved
 * users are cleared around these runs, because the database helper keeps them from one test to the
 * next.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.tablet.activity.VopenMainActivity;
import com.netease.vopen.tablet.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.db.DbApi;
import vopen.db.DownloadDao;
import vopen.db.UserInfo;

@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class StartTest {

    /** The start as the launcher runs it: the welcome screen fetches the catalogue, then the main screen. */
    static SherlockFragmentActivity startMain() throws Exception {
        // no saved account, as after an install (the database helper outlives a test)
        DbApi.clearUsers(RuntimeEnvironment.getApplication());
        // Delegates to Host.startMain once the user table is empty.
        return Host.startMain();
    }

    @Test
    public void startCachesCatalogueLogsInSavedAccountAndShowsHeadlines() throws Exception {
        // A saved, logged-in account is inserted before the welcome screen starts, so the start
        // has an account to log in.
        UserInfo saved = new UserInfo();
        saved.account = "vopen_hd@163.com";
        saved.password = "vopen2012";
        saved.loggedIn = true;
        DbApi.insertUser(RuntimeEnvironment.getApplication(), saved);
        StubServer.start();
        try {
            ActivityController<WelcomeActivity> started = Robolectric.buildActivity(WelcomeActivity.class).setup();
            Activity welcome = started.get();
            // The welcome screen shows the build version.
            assertEquals("1.0", ((TextView) welcome.findViewById(R.id.build_version)).getText().toString());
            // Waits up to 60000 ms for the welcome screen to start its next screen, which must be
            // the main screen.
            Intent next = Host.nextActivity(welcome, 60000);
            assertEquals(VopenMainActivity.class.getName(), next.getComponent().getClassName());
            // By then the progress bar is at 100 and the welcome screen is finishing.
            assertEquals(100, ((ProgressBar) welcome.findViewById(R.id.prog_welcome)).getProgress());
            assertTrue(welcome.isFinishing());
            // The catalogue is cached under the "all" key.
            assertNotNull(DownloadDao.queryCourseData(welcome, "all"));
            // A non-empty token on the saved account shows the login really ran.
            String token = DownloadDao.queryLoginAccount(welcome).token;
            assertTrue(token != null && token.length() > 0);
            // Takes the welcome screen through to destroy before the main screen is built from its
            // intent.
            started.pause().stop().destroy();

            // The main screen is built from the intent the welcome screen sent, then given 500 ms
            // to fill in.
            SherlockFragmentActivity main = Robolectric.buildActivity(VopenMainActivity.class, next).setup().get();
            Host.settle(500);
            String texts = Host.texts(main);
            // Each headline's title and the line under it are joined by a newline in Host.texts.
            assertTrue(texts, texts.contains("哈佛大学公开课：公正——该如何做是好？\n道德与政治哲学的入门课"));
            assertTrue(texts, texts.contains("麻省理工学院公开课：线性代数\n共3集，已翻译1集"));
            // A gallery taller than 100 px shows the headline pictures were laid out, not only
            // bound.
            assertTrue(main.findViewById(R.id.my_gallery).getHeight() > 100);
        } finally {
            // In finally, so a failed assertion still stops the server and removes the saved
            // account.
            StubServer.stop();
            DbApi.clearUsers(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void noNetworkShowsDialogThatOpensWirelessSettings() throws Exception {
        StubServer.start(); // waits while a stub of another run holds the port, then leaves it closed
        // Stopping at once leaves nothing listening, so the welcome screen finds no network.
        StubServer.stop();
        ActivityController<WelcomeActivity> started = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity welcome = started.get();
        // Polls for up to 20000 ms until any dialog has been shown.
        Host.waitFor("the network dialog", 20000, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message must be the msg_net_unavailable string.
        assertEquals(welcome.getString(R.string.msg_net_unavailable),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the wireless settings and finishes the welcome screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
        assertTrue(welcome.isFinishing());
        started.pause().stop().destroy();
    }
}

/*
 * Checks the update check that the main screen runs after it starts. The stub server offers a
 * version, and an offer the app takes as newer brings up a dialog fragment tagged
 * UpdateDialogFragment. check() idles the main looper one second to let the check run. It then
 * waits until the screen's dataListener is no longer registered in ApiClient's callbacks, both
 * read by reflection, which marks that the answer was handled. restart() sets the application's
 * updating flag and builds a fresh main screen, so later starts can be checked in a row. These
 * tests cover ok, cancel, "don't ask again", a recreated screen and an offer the app doesn't take.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.tablet.activity.VopenMainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import vopen.api.ApiClient;
import vopen.api.NetTestRunner;

/** J17: the update check after the start. */
@RunWith(NetTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class UpdateCheckTest {
    /**
     * Each test starts its own stub server, stopped again after the test.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    static DialogFragment dialog(FragmentActivity main) {
        // Null when no update dialog is on the screen.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
    }

    /** The main screen of a later start of the app (the check runs once a start). */
    static FragmentActivity restart() throws Exception {
        ((VopenApplication) RuntimeEnvironment.getApplication()).setUpdating(true);
        return check(Robolectric.buildActivity(VopenMainActivity.class).setup().get());
    }

    /** The check runs a second after the main screen comes up; waits for its answer. */
    static FragmentActivity check(FragmentActivity main) throws Exception {
        // Moves the main looper's clock on by one second so the delayed check is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field listener = VopenMainActivity.class.getDeclaredField("dataListener");
        Field callbacks = ApiClient.class.getDeclaredField("callbacks");
        listener.setAccessible(true);
        callbacks.setAccessible(true);
        // The listener is read before waiting, so the poll looks for this exact object in the
        // callback list.
        Object waiting = listener.get(main);
        // the main screen stops listening once the answer came
        Host.waitFor("the version answer", 30000, () -> {
            try {
                // Done once the client's callback list no longer holds the screen's listener.
                return !((List<?>) callbacks.get(ApiClient.getInstance())).contains(waiting);
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so a reflection failure is turned
                // into an assertion error.
                throw new AssertionError(e);
            }
        });
        return main;
    }

    @Test
    public void newerVersionOffered() throws Exception {
        StubServer.setOfferedVersion("1.1");
        FragmentActivity main = check(Host.startMain());
        // The dialog shows a title and the release notes text.
        View v = dialog(main).getView();
        assertEquals("发现新版本", ((TextView) v.findViewById(R.id.text_title)).getText().toString());
        assertEquals("1. 字幕大小可以调节\n2. 修正若干问题", ((TextView) v.findViewById(R.id.text_context)).getText().toString());

        // ok opens the new version's download
        v.findViewById(R.id.update_ok).performClick();
        // Ok starts an ACTION_VIEW intent on the APK link and closes the dialog.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://apk.example/vopen_hd.apk", download.getDataString());
        Host.settle(200);
        // After a short settle the fragment is gone from the manager.
        assertNull(dialog(main));

        // cancel closes it; asked again on the next start
        FragmentActivity again = restart();
        // Cancel does not stop the next start from asking again.
        assertNotNull(dialog(again));
        View w = dialog(again).getView();
        w.findViewById(R.id.update_cancel).performClick();
        Host.settle(200);
        assertNull(dialog(again));
        // Cancel starts no activity.
        assertEquals(null, shadowOf(again).getNextStartedActivity());

        // "don't ask again": not asked for this version any more
        FragmentActivity third = restart();
        ((CheckBox) dialog(third).getView().findViewById(R.id.update_box)).setChecked(true);
        dialog(third).getView().findViewById(R.id.update_cancel).performClick();
        // With the box checked before cancel, a further start shows no dialog for the same offered
        // version.
        assertNull(dialog(restart()));
    }

    /** The dialog outlives a recreated main screen (rotation, a restored app), whose own check leaves it be. */
    @Test
    public void dialogOutlivesARecreatedMainScreen() throws Exception {
        StubServer.setOfferedVersion("1.1");
        // The first start handles the offer before the flag is set and a second screen is built.
        check(Host.startMain());
        ((VopenApplication) RuntimeEnvironment.getApplication()).setUpdating(true);
        ActivityController<VopenMainActivity> controller = Robolectric.buildActivity(VopenMainActivity.class).setup();
        check(controller.get());
        ((VopenApplication) RuntimeEnvironment.getApplication()).setUpdating(true);
        // The recreated screen runs its own check, yet the dialog shown before the recreate must
        // still be there and working.
        FragmentActivity again = check(controller.recreate().get());
        View v = dialog(again).getView();
        assertEquals("发现新版本", ((TextView) v.findViewById(R.id.text_title)).getText().toString());
        v.findViewById(R.id.update_ok).performClick();
        // Ok on the surviving dialog still opens the APK link.
        assertEquals("http://apk.example/vopen_hd.apk", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionNoDialog() throws Exception {
        // The stub's default offer brings no dialog.
        assertNull(dialog(check(Host.startMain())));
        // Offering 1.0.1 instead does bring the dialog on the next start.
        StubServer.setOfferedVersion("1.0.1");
        assertNotNull(dialog(restart()));
    }
}

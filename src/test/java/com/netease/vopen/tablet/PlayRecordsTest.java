/*
 * Follows one course through its play record: play episode 1 for 65 s, leave, find it in the
 * records tab, resume it, then delete it in edit mode. Each step uses the state the step before it
 * left in the stub-backed database. The main activity stays alive throughout, and each play
 * activity is driven through its lifecycle to destroy before the next step. click finds a button
 * by its visible text.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.view.MyVideoView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.db.DownloadDao;

/** J7: the position is saved on leaving, listed in the records tab, resumed from there, and deleted. */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class PlayRecordsTest {
    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case. The
     * first match is clicked, and an IndexOutOfBoundsException follows when nothing matches.
     */
    static void click(SherlockFragmentActivity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void positionIsSavedListedResumedAndDeleted() throws Exception {
        StubServer.start();
        try {
            // Only episode 1 is registered, at 4210000 ms, because the test never leaves it.
            PlayCourseTest.media("http://mov.example/MA2HAPPY1/1.mp4", 4210000);
            SherlockFragmentActivity main = Host.startMain();

            // play the first episode for a minute, then leave the play screen
            Intent intent = new Intent(main, VopenPlayActivity.class).putExtra("vopen_video_detail_plid", "MA2HAPPY1");
            ActivityController<VopenPlayActivity> play = Robolectric.buildActivity(VopenPlayActivity.class, intent).setup();
            Host.settle(1000);
            MyVideoView video = PlayCourseTest.videoView(play.get());
            PlayCourseTest.surfaceCreated(video);
            // 65000 ms of clock is enough for the saved position to exceed the 60000 asserted
            // below.
            PlayCourseTest.play(65000);
            // Back as a down-up pair finishes the play screen. Its lifecycle is then run to
            // destroy before the saved position is read.
            play.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            play.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(play.get().isFinishing());
            play.pause().stop().destroy();
            int saved = DownloadDao.getPlayPosition(main, "MA2HAPPY1", 1);
            assertTrue(saved > 60000);

            // the records tab lists it
            main.getSupportActionBar().getTabAt(1).select();
            Host.settle(300);
            Host.show(main, "play-records");
            // About 65 s shows as 00:01:05, so matching on the prefix 00:01:0 allows for a few
            // seconds either way.
            assertTrue(Host.texts(main).contains("哈佛大学公开课：幸福课\n上次看到：第1集 00:01:0"));

            // opening it resumes the episode where it was left
            GridView grid = (GridView) main.findViewById(R.id.grid_play_record_layout);
            // The item click starts the play screen. nextActivity waits up to 5 s for its intent,
            // which then builds the activity.
            grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
            ActivityController<VopenPlayActivity> again = Robolectric.buildActivity(VopenPlayActivity.class,
                    Host.nextActivity(main, 5000)).setup();
            Host.settle(500);
            video = PlayCourseTest.videoView(again.get());
            PlayCourseTest.surfaceCreated(video);
            PlayCourseTest.play(1000);
            assertTrue(video.isPlaying());
            // Resuming must start at or after the position saved on leaving.
            assertTrue(video.getCurrentPosition() >= saved);
            again.pause().stop().destroy();

            // edit, select it, delete, confirm
            main.findViewById(R.id.btn_edit_paly_records).performClick();
            // Checking one record's box must show the count 已选  1  项, spacing as it stands.
            grid.getChildAt(0).findViewById(R.id.checkbox_play_record_edit).performClick();
            Host.settle(200);
            assertTrue(Host.texts(main).contains("已选  1  项"));
            // 删除 is clicked and confirmed. The test then waits until no records remain and the
            // no-data layout shows.
            click(main, "删除");
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.waitFor("the record deleted", 5000, () -> !DownloadDao.hasPlayRecords(main));
            Host.settle(300);
            assertEquals(View.VISIBLE, main.findViewById(R.id.lin_nodata_layout).getVisibility());
            assertFalse(Host.texts(main).contains("幸福课"));
        } finally {
            StubServer.stop();
        }
    }
}

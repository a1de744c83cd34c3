/*
 * Tests the rules play records rest on: where a course resumes from a saved record, how the
 * records tab words them, and clearing them all. course reads a course from the stub's JSON file,
 * and save writes a PlayRecord for a 1-based episode number. open starts the play screen with a
 * CourseInfo extra, creates the surface and plays 1 s, and source reads which video the player was
 * given. PlayCourseTest and PlayRecordsTest reuse these helpers.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.view.MyVideoView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.db.DownloadDao;
import vopen.db.PlayRecord;
import vopen.response.CourseInfo;

/** Rules the play records rest on: where a course resumes, how records read, clearing them all. */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class PlayRecordRulesTest {
    /**
     * The path is resolved against the working directory of the test run. The method returns the
     * first course whose plid matches, or null when none does.
     */
    static CourseInfo course(String plid) throws Exception {
        JSONArray courses = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/courses.json")),
                StandardCharsets.UTF_8)).getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            if (plid.equals(courses.getJSONObject(i).getString("plid"))) {
                return new CourseInfo(courses.getJSONObject(i));
            }
        }
        return null;
    }

    static void save(Context context, CourseInfo course, int number, int positionMs) {
        PlayRecord record = new PlayRecord();
        record.plid = course.plid;
        record.title = course.title;
        record.imagePath = course.imageUrl;
        record.videoIndex = number;
        record.videoCount = course.videoList.size();
        // number is 1-based, so episode 2 reads videoList index 1. A number of 0 or above the
        // episode count throws here.
        record.videoDuration = course.videoList.get(number - 1).duration;
        record.position = positionMs;
        DownloadDao.savePlayRecord(context, record);
    }

    /** Opens the play screen on the episode a course record names, as the detail panel and the records tab do. */
    static MyVideoView open(CourseInfo course, int number) throws Exception {
        // playIndex set on the passed CourseInfo picks the episode to open.
        course.playIndex = number;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VopenPlayActivity.class)
                .putExtra("vopen_video_detail", course);
        VopenPlayActivity activity = Robolectric.buildActivity(VopenPlayActivity.class, intent).setup().get();
        // The screen settles, the surface is created, then 1 s is played, so the player has its
        // source and position by the time open returns.
        Host.settle(500);
        MyVideoView video = PlayCourseTest.videoView(activity);
        PlayCourseTest.surfaceCreated(video);
        PlayCourseTest.play(1000);
        return video;
    }

    static String source(MyVideoView video) throws Exception {
        // coursePlayer is a private field, read by reflection to reach the MediaPlayer and its
        // shadow's source URI.
        java.lang.reflect.Field player = MyVideoView.class.getDeclaredField("coursePlayer");
        player.setAccessible(true);
        return String.valueOf(org.robolectric.Shadows.shadowOf((android.media.MediaPlayer) player.get(video))
                .getSourceUri());
    }

    @Test
    public void aFinishedEpisodeGoesOnToTheNextAndAFinishedCourseStartsOver() throws Exception {
        StubServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            CourseInfo course = course("MA1JUST01");
            for (int i = 1; i <= 3; i++) {
                // The course data gives lengths in seconds, so they are scaled by 1000 for the
                // shadow player.
                PlayCourseTest.media(course.videoList.get(i - 1).url, course.videoList.get(i - 1).duration * 1000);
            }
            // Episode 2 is saved at 3105000 ms, its full length. Opening episode 2 must therefore
            // move on to episode 3 and resume at its saved 600000 ms.
            save(context, course, 2, 3105000);
            save(context, course, 3, 600000);
            MyVideoView video = open(course, 2);
            assertEquals("http://mov.example/MA1JUST01/3.mp4", source(video));
            assertTrue(video.getCurrentPosition() >= 600000);

            // Episode 3 is now saved at 3320000 ms, which the test treats as a finished course.
            // Opening it must start over at episode 1 near 0 and remove the episode 3 record.
            save(context, course, 3, 3320000);
            video = open(course(course.plid), 3);
            assertEquals("http://mov.example/MA1JUST01/1.mp4", source(video));
            assertTrue(video.getCurrentPosition() < 5000);
            assertNull(DownloadDao.getVideoPlayRecord(context, course.plid, 3));
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void theRecordsTabTellsWhereEachCourseStoodAndClearsThemAll() throws Exception {
        StubServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            CourseInfo justice = course("MA1JUST01"), happy = course("MA2HAPPY1");
            // The tab must word the finished course as 已全部看完. A 30000 ms position in episode 2
            // must appear as 第2集 不足1分钟, since 30 s is under a minute.
            save(context, justice, 3, 3320000);
            save(context, happy, 2, 30000);
            SherlockFragmentActivity main = Host.startMain();
            main.getSupportActionBar().getTabAt(1).select();
            Host.settle(300);
            String screen = Host.texts(main);
            assertTrue(screen.contains(justice.title + "\n上次看到：已全部看完"));
            assertTrue(screen.contains(happy.title + "\n上次看到：第2集 不足1分钟"));

            // Edit mode is entered first, then 清空 is clicked and the dialog's positive button
            // confirms. The test waits up to 5 s for the records to go, then expects the no-data
            // layout.
            main.findViewById(R.id.btn_edit_paly_records).performClick();
            Host.settle(200);
            PlayRecordsTest.click(main, "清空");
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.waitFor("the records cleared", 5000, () -> !DownloadDao.hasPlayRecords(main));
            Host.settle(300);
            assertEquals(View.VISIBLE, main.findViewById(R.id.lin_nodata_layout).getVisibility());
            assertTrue(DownloadDao.getPlayRecords(main, happy.plid).isEmpty());
        } finally {
            StubServer.stop();
        }
    }
}

/*
 * Tests the play screen: playback under the controller, full screen, moving on to the next
 * episode, episode listing and the error dialog. media registers a stub video with
 * ShadowMediaPlayer, and this must happen before the play screen sets that source. play advances
 * the main looper clock, and the shadow player's position follows that clock. surfaceCreated calls
 * the surface callbacks by hand, and openCourse does this after the detail has loaded. The last
 * three tests open the screen through the PlayRecordRulesTest helpers, which pass a CourseInfo
 * instead of a course id.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.netease.vopen.tablet.activity.VopenMainActivity;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.fragment.VideoPlayFragment;
import com.netease.vopen.tablet.view.MyMediaController;
import com.netease.vopen.tablet.view.MyVideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.db.DownloadDao;
import vopen.db.VideoPlayRecord;

/** J5: the play screen opened by course id plays an episode under the user's control and goes on to the next. */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class PlayCourseTest {
    /** Tells the device's media player about one of the stub's videos (its length as the course data gives it). */
    static void media(String url, int durationMs) {
        // Media info is keyed by a DataSource built from the same URI the player will be given.
        // The second MediaInfo argument is a 100 ms preparation delay, so a video prepares only
        // once the clock has moved past that point.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    /** Lets the clock run while the media plays. */
    static void play(long ms) {
        // idleFor moves the looper clock forward and runs every task that falls due. For example,
        // play(3000) advances a playing video by about 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The window system creates the video surface once the view is shown. */
    static void surfaceCreated(MyVideoView video) {
        // The first child of the video view is taken to be its SurfaceView.
        SurfaceView surface = (SurfaceView) video.getChildAt(0);
        // The fake holder only records the callbacks, and each one is invoked here with the view's
        // holder.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
    }

    /**
     * The play fragment is found by the id of its container in the layout.
     */
    static VideoPlayFragment playFragment(VopenPlayActivity activity) {
        return (VideoPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_video_play);
    }

    static MyVideoView videoView(VopenPlayActivity activity) {
        return playFragment(activity).getVideoView();
    }

    static VopenPlayActivity openCourse(String plid) throws Exception {
        VopenMainActivity main = Host.startMain();
        // The course is named only by its plid, so the screen loads the course detail itself, here
        // from the stub.
        Intent intent = new Intent(main, VopenPlayActivity.class).putExtra("vopen_video_detail_plid", plid);
        VopenPlayActivity activity = Robolectric.buildActivity(VopenPlayActivity.class, intent).setup().get();
        // Waits up to 10 s until both the controller exists and the episode label 第1集 is on
        // screen. The settle that follows lets the remaining responses arrive before the surface
        // is created.
        Host.waitFor("the course detail", 10000, () -> playFragment(activity).getMediaController() != null
                && Host.texts(activity).contains("第1集"));
        Host.settle(1000);
        surfaceCreated(videoView(activity));
        return activity;
    }

    @Test
    public void playsAnEpisodeUnderControlThenTheNext() throws Exception {
        StubServer.start();
        try {
            // Lengths are in ms: 3290000 is 54 min 50 s for episode 1, 3105000 is episode 2, and
            // the pre-roll ad is 5000.
            media("http://mov.example/MA1JUST01/1.mp4", 3290000);
            media("http://mov.example/MA1JUST01/2.mp4", 3105000);
            media("http://mov.example/ad/pre.mp4", 5000);
            VopenPlayActivity activity = openCourse("MA1JUST01");
            VideoPlayFragment fragment = playFragment(activity);
            MyVideoView video = fragment.getVideoView();
            play(3000);
            Host.show(activity, "play-course");
            String screen = Host.texts(activity);
            assertTrue(screen.contains("哈佛大学公开课：公正——该如何做是好？ 第1集 谋杀的道德侧面"));
            assertTrue(screen.contains("全部课程") && screen.contains("相关课程"));
            assertTrue(video.isPlaying());

            // the controller: pause, play, seek
            View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The first click pauses playback. Two seconds of clock must then leave the position
            // unchanged, and the second click resumes.
            bar.findViewById(R.id.mc_play_pause_btn).performClick();
            int paused = video.getCurrentPosition();
            play(2000);
            assertFalse(video.isPlaying());
            assertEquals(paused, video.getCurrentPosition());
            bar.findViewById(R.id.mc_play_pause_btn).performClick();
            play(1000);
            assertTrue(video.isPlaying());
            SeekBar progress = (SeekBar) bar.findViewById(R.id.mc_play_progress);
            // The listener is called directly with fromUser true. The assertion reads progress 500
            // as half way, so the position must reach at least 3290000 / 2 = 1645000 ms.
            shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 500, true);
            play(500);
            assertTrue(video.getCurrentPosition() >= 3290000 / 2);

            // full screen and back
            fragment.getMediaController().show();
            bar.findViewById(R.id.mc_fullscreen_btn).performClick();
            Host.settle(200);
            assertTrue(fragment.isFullScreen());
            assertFalse(activity.getSupportActionBar().isShowing());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_video_tabs).isHidden());
            // While in full screen, back leaves full screen and restores the action bar. It does
            // not finish the activity.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            Host.settle(200);
            assertFalse(fragment.isFullScreen());
            assertTrue(activity.getSupportActionBar().isShowing());
            assertFalse(activity.isFinishing());

            // to the end: the next episode follows, after its pre-roll ad
            fragment.getMediaController().show();
            // At 999 the assertions expect a seek to about 3290000 * 999 / 1000 = 3286710 ms. That
            // leaves about 3.3 s, so 4 s of play runs through to the end of episode 1.
            shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 999, true);
            play(4000);
            Host.settle(200);
            // The record for episode 1 must show it finished, with the duration scaled by 1000 no
            // greater than the saved position.
            VideoPlayRecord done = DownloadDao.getVideoPlayRecord(activity, "MA1JUST01", 1);
            assertTrue(done.duration * 1000 <= done.position);
            assertTrue(Host.texts(activity).contains("第2集 同类相食案"));
            assertTrue(Host.texts(activity).contains("字幕：中文\n语言：英语"));
            // Episode 2 is loaded but waits behind the 5000 ms ad. After 6 s of clock it plays,
            // with between 0 and 3000 ms of its own played.
            assertFalse(video.isPlaying());
            play(6000);
            assertTrue(video.isPlaying());
            assertTrue(video.getCurrentPosition() > 0 && video.getCurrentPosition() < 3000);
            Host.show(activity, "play-next");
        } finally {
            StubServer.stop();
        }
    }

    /** An episode that the course data gives no length is listed with the others. */
    @Test
    public void anEpisodeWithoutALengthIsListed() throws Exception {
        StubServer.start();
        try {
            // Episode 2, at index 1, is given length 0 before the screen opens on episode 1. The
            // grid must still hold all 3 episodes.
            vopen.response.CourseInfo course = PlayRecordRulesTest.course("MA1JUST01");
            course.videoList.get(1).duration = 0;
            MyVideoView video = PlayRecordRulesTest.open(course, 1);
            android.widget.GridView episodes = (android.widget.GridView) ((android.app.Activity) video.getContext())
                    .findViewById(R.id.all_course_gridview);
            assertEquals(3, episodes.getChildCount());
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void aControllerFromALayoutShowsAndHidesOverItsAnchor() {
        // A bare activity is enough here, because the controller only needs an anchor view.
        // Building it from an attribute set follows the layout-inflation constructor path.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        MyMediaController controller = new MyMediaController(activity, Robolectric.buildAttributeSet().build());
        controller.setAnchorView(anchor);
        controller.show(0);
        assertTrue(controller.isShowing());
        controller.hide();
        assertFalse(controller.isShowing());
    }

    @Test
    public void aVideoThatCannotBePlayedShowsTheErrorDialog() throws Exception {
        StubServer.start();
        try {
            vopen.response.CourseInfo course = PlayRecordRulesTest.course("MA1JUST01");
            // Setting the episode 3 URL as a data source throws this IOException. Opening episode
            // 3 must then leave the video stopped and show msg_video_error.
            ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(course.videoList.get(2).url)), new java.io.IOException("no such video"));
            MyVideoView video = PlayRecordRulesTest.open(course, 3);
            assertFalse(video.isPlaying());
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_video_error),
                    shadowOf(dialog).getMessage().toString());
        } finally {
            StubServer.stop();
        }
    }
}

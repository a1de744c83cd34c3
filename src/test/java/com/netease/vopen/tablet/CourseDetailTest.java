/*
 * Robolectric tests of the course detail panel on a large landscape tablet configuration, with a
 * stub server started before each test and stopped after it. The first test saves a play record
 * and opens a course from a category. It then checks the panel's texts and its translated and
 * untranslated episode grids, and drives the play, share, collect, download and close buttons. It
 * also feeds the fragment a course with nothing translated. The second test draws an episode
 * button into a bitmap and checks one pixel of its icon.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.fragment.VopenDetailFragment;
import com.netease.vopen.tablet.view.CourseButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.db.DownloadDao;
import vopen.db.PlayRecord;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class CourseDetailTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /**
     * Reads the text of the TextView with the given id under root. A view of another type fails
     * with a ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsEpisodesAndItsButtonsAct() throws Exception {
        SherlockFragmentActivity main = StartTest.startMain();
        // The play record is saved before the detail opens so the panel can show where this course
        // was left. With videoIndex 2, the position 2190000 appears on adapter item 1, the second
        // episode, so the record's index counts from one while the adapter counts from zero.
        PlayRecord record = new PlayRecord();
        record.plid = "MA2HAPPY1";
        record.videoIndex = 2;
        record.videoCount = 3;
        record.position = 2190000;
        record.videoDuration = 4380;
        DownloadDao.savePlayRecord(main, record);
        BrowseTest.pickCategory(main, "心理学");
        View detail = Host.openDetail(main, 0);

        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_course_detail_layout).getVisibility());
        assertEquals("哈佛大学公开课：幸福课", text(detail, R.id.text_title));
        assertEquals("共3集", text(detail, R.id.text_course_count_flag));
        assertEquals("积极心理学：怎样过上更充实、更快乐的生活。", text(detail, R.id.text_course_description));
        assertEquals("已翻译 1-2集", text(detail, R.id.translate_title));
        assertEquals("未翻译 3-3集", text(detail, R.id.untranslate_title));
        GridView translated = (GridView) detail.findViewById(R.id.translate_grid_layout);
        GridView untranslated = (GridView) detail.findViewById(R.id.untranslate_grid_layout);
        assertEquals(2, translated.getAdapter().getCount());
        assertEquals(1, untranslated.getAdapter().getCount());
        assertEquals(2190000, ((VideoInfo) translated.getAdapter().getItem(1)).playPosition);
        // The untranslated grid starts hidden, and clicking its title shows it.
        assertEquals(View.GONE, untranslated.getVisibility());
        detail.findViewById(R.id.untranslate_title).performClick();
        assertEquals(View.VISIBLE, untranslated.getVisibility());

        detail.findViewById(R.id.imgbtn_course_play).performClick();
        // The play button starts the player with the course as a parcelable extra. That extra
        // carries the saved episode index and position, so playback does not start from the first
        // episode.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VopenPlayActivity.class.getName(), play.getComponent().getClassName());
        CourseInfo course = play.getParcelableExtra("vopen_video_detail");
        assertEquals("MA2HAPPY1", course.plid);
        assertEquals(2, course.playIndex);
        assertEquals(2190000, course.playPosition);

        detail.findViewById(R.id.imgbtn_share).performClick();
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(5, share.getListView().getAdapter().getCount());
        share.dismiss();

        CheckBox collect = (CheckBox) detail.findViewById(R.id.checkbox_collect);
        // The collected state is read first so the wait holds whichever way the click flips it.
        boolean collected = collect.isChecked();
        collect.performClick();
        Host.waitFor("the collection", 5000, () -> DownloadDao.isCollected(main, "MA2HAPPY1", null, false) != collected);

        detail.findViewById(R.id.imgbtn_download).performClick();
        Host.settle(200);
        // The download button adds the download dialog fragment under the tag
        // DownloadGridItemInfo.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DownloadGridItemInfo").isAdded());

        // a course with no episode translated yet: all of them in the untranslated grid
        CourseInfo fresh = new CourseInfo();
        fresh.plid = "NEW";
        fresh.totalCount = 2;
        fresh.description = "";
        // These videos carry only a number and a duration, so neither counts as translated. The
        // translated grid hides, its title reads 翻译中, and both episodes go to the untranslated
        // grid as 1-2.
        for (int number = 1; number <= 2; number++) {
            VideoInfo video = new VideoInfo();
            video.number = number;
            video.duration = 600;
            fresh.videoList.add(video);
        }
        ((VopenDetailFragment) main.getSupportFragmentManager().findFragmentByTag("vopen_detail_fragment_tag"))
                .onDetailLoaded(fresh);
        // onDetailLoaded is called directly on the fragment found by its tag, so the same views
        // are refilled and the grids fetched above are checked again.
        assertEquals("翻译中", text(detail, R.id.translate_title));
        assertEquals(View.GONE, translated.getVisibility());
        assertEquals("未翻译 1-2集", text(detail, R.id.untranslate_title));
        assertEquals(2, untranslated.getAdapter().getCount());

        // The close button hides the detail frame. The check is passed to Host.waitFor as a
        // condition because the frame's visibility may change after the click returns.
        detail.findViewById(R.id.video_detail_close_btn).performClick();
        Host.waitFor("the panel to close", 5000,
                () -> main.findViewById(R.id.frame_course_detail_layout).getVisibility() == View.GONE);
    }

    @Test
    public void anEpisodeButtonDrawsTheIconItIsGiven() {
        // The icon is 8 by 8 and red, inside a 60 by 30 button. Pixel (4, 15) is red only if the
        // icon covers the left edge around the vertical middle; an unscaled icon centred in 30
        // pixels would span rows 11 to 18.
        CourseButton button = new CourseButton(RuntimeEnvironment.getApplication());
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        button.setIconBitmap(icon);
        button.layout(0, 0, 60, 30);
        Bitmap drawn = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(4, 15));
    }
}

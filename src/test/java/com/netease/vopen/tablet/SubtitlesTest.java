/*
 * Plays a course against the stub server and checks that both subtitle tracks follow playback,
 * each showing the line for the current position. It then reaches the subtitle popup through the
 * full-screen media controller. There a size step enlarges the first track and the second track's
 * checkbox hides that track. A SubtitleView set to MODE_BOTH also shows its English line. A
 * separate test builds a HoriSelectorView in code and checks its first added item becomes the
 * selected text.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.fragment.VideoPlayFragment;
import com.netease.vopen.tablet.view.HoriSelectorView;
import com.netease.vopen.tablet.view.SubtitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;
import vopen.api.NetTestRunner;

/** J6: both subtitle tracks are downloaded and follow the playback; the popup sizes and hides them. */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class SubtitlesTest {
    /**
     * Reads subtitle_view_ch_text, which holds each track's line, the English track's too, so one
     * helper serves both views.
     */
    static String line(View subtitleView) {
        return ((TextView) subtitleView.findViewById(R.id.subtitle_view_ch_text)).getText().toString();
    }

    @Test
    public void bothTracksFollowPlaybackAndThePopupSizesAndHidesThem() throws Exception {
        StubServer.start();
        try {
            // Registers the episode's stub media with the length given here before the course is
            // opened.
            PlayCourseTest.media("http://mov.example/MA1JUST01/1.mp4", 3290000);
            VopenPlayActivity activity = PlayCourseTest.openCourse("MA1JUST01");
            View sub1 = activity.findViewById(R.id.sub_view_1), sub2 = activity.findViewById(R.id.sub_view_2);
            // After playing to 2000 and then 3500, each track must show a different line, so the
            // views follow the position and do not just show their first line.
            PlayCourseTest.play(2000);
            assertEquals("这是一门关于正义的课程", line(sub1));
            assertEquals("This is a course about justice", line(sub2));
            PlayCourseTest.play(3500);
            assertEquals("我们从一个故事开始", line(sub1));
            assertEquals("and we begin with a story", line(sub2));
            Host.show(activity, "play-subtitles");
            // Both lines also appear together in the screen's gathered texts, joined by a newline.
            assertTrue(Host.texts(activity).contains("我们从一个故事开始\nand we begin with a story"));

            // the subtitle button of the full-screen controller opens the popup
            VideoPlayFragment fragment = PlayCourseTest.playFragment(activity);
            // The controller's bar is taken from the latest popup before anything else opens one,
            // since the subtitle popup replaces it as the latest.
            View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The controller is shown again before each click, so the button clicked belongs to a
            // visible bar.
            fragment.getMediaController().show();
            bar.findViewById(R.id.mc_fullscreen_btn).performClick();
            fragment.getMediaController().show();
            bar.findViewById(R.id.sub_slection_btn).performClick();
            // The latest popup is now the subtitle popup, which must be showing with the two track
            // titles.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View window = popup.getContentView();
            assertTrue(popup.isShowing());
            assertEquals("中文", ((TextView) window.findViewById(R.id.sub1_title)).getText().toString());
            assertEquals("英文", ((TextView) window.findViewById(R.id.sub2_title)).getText().toString());

            TextView text1 = (TextView) sub1.findViewById(R.id.subtitle_view_ch_text);
            // The size is read before the click so the step can be compared against it.
            float size = text1.getTextSize();
            // next_btn of the first track's selector moves to the next size, which must make the
            // text larger.
            window.findViewById(R.id.sub1_selector).findViewById(R.id.next_btn).performClick();
            assertTrue(text1.getTextSize() > size);
            // Unchecking the second track hides only that view; the first stays visible.
            window.findViewById(R.id.sub2_checkbox_container).performClick();
            assertEquals(View.GONE, sub2.getVisibility());
            assertEquals(View.VISIBLE, sub1.getVisibility());

            // with both languages asked for, the English line shows too
            ((SubtitleView) sub1).setDisplayMode(SubtitleView.MODE_BOTH);
            ((SubtitleView) sub1).showSubtitles();
            // In MODE_BOTH the English line view of the first track becomes visible.
            assertEquals(View.VISIBLE, sub1.findViewById(R.id.subtitle_view_en_text).getVisibility());
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void aSizeSelectorMadeInCodeTakesItems() {
        // Built with only a context, as from code rather than from a layout.
        HoriSelectorView selector = new HoriSelectorView(RuntimeEnvironment.getApplication());
        selector.addItem("小");
        selector.addItem("普通");
        // The first item added becomes the selected text.
        assertEquals("小", ((TextView) selector.findViewById(R.id.selected_text)).getText().toString());
    }
}

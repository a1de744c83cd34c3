/*
 * Calls SubtitleDownloader.downloadSubtitle against StubServer and checks the status it returns,
 * then whether FileUtil.getSubtitle finds a file that SubtitleTrack can read.
 */
package vopen.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import vopen.db.DownloadStatus;
import vopen.subtitle.SubtitleTrack;
import vopen.util.FileUtil;

/** Subtitle files fetched for the player (as SubtitleLoadTask asks), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleDownloaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopStub() throws Exception {
        StubServer.stop();
    }

    @Test
    public void downloadsBothTracksOfAnEpisodeAndTheViewCanReadThem() throws Exception {
        // The last two arguments are the episode and the track: 1 for the Chinese file and 2 for
        // the English one here, and each track gets its own file.
        assertEquals(DownloadStatus.DOWNLOAD_DONE, SubtitleDownloader.downloadSubtitle(context,
                "http://mov.example/sub/MA1JUST01_1_zh.srt", "MA1JUST01", 1, 1));
        assertEquals(DownloadStatus.DOWNLOAD_DONE, SubtitleDownloader.downloadSubtitle(context,
                "http://mov.example/sub/MA1JUST01_1_en.srt", "MA1JUST01", 1, 2));

        String zh = FileUtil.getSubtitle(context, "MA1JUST01", 1, 1, null, true, false);
        String en = FileUtil.getSubtitle(context, "MA1JUST01", 1, 2, null, true, false);
        // findEntry takes milliseconds, so 12500 is 12.5 seconds in.
        assertEquals("刹车失灵了，你会怎么做？", new SubtitleTrack(zh).findEntry(12500).getChineseText());
        // The English lines come back from getChineseText, the getter that gives an entry's first
        // text line.
        assertEquals("and we begin with a story", new SubtitleTrack(en).findEntry(4500).getChineseText());
    }

    @Test
    public void aSubtitleTheServerDoesNotHaveFailsAndLeavesNoFile() {
        // The server has no subtitle for episode 9, so the call gives DOWNLOAD_FAILED and
        // getSubtitle then finds no file for that track.
        assertEquals(DownloadStatus.DOWNLOAD_FAILED, SubtitleDownloader.downloadSubtitle(context,
                "http://mov.example/sub/MA1JUST01_9_zh.srt", "MA1JUST01", 9, 1));
        assertNull(FileUtil.getSubtitle(context, "MA1JUST01", 9, 1, null, true, true));
    }
}

/*
 * Checks the paths FileUtil gives for downloaded videos and subtitle tracks on Robolectric
 * storage, and that lookups find files only once they exist. It also checks that deleting the
 * download folders removes them, and how a saved download path that is not among the storage dirs
 * is handled.
 */
package vopen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.netease.vopen.format.ConnectivityUtil;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadedVideoIsFoundOnlyAfterItIsWritten() throws Exception {
        String dir = FileUtil.getDownloadDir(context);
        File primary = FileUtil.getStorageDirs(context).get(0);
        assertEquals(new File(primary, "netease/vopen/course_download").getAbsolutePath(), dir);
        // The directory exists once getDownloadDir has returned.
        assertTrue(new File(dir).isDirectory());

        String target = FileUtil.getDownloadedFilePath(context, "M1", 3, false);
        // Video files are named plid_episode.mp4 in that directory.
        assertEquals(dir + "/M1_3.mp4", target);
        assertNull(FileUtil.getLocalVideoPath(context, "M1", 3, true));
        assertTrue(new File(target).createNewFile());
        assertEquals(target, FileUtil.getLocalVideoPath(context, "M1", 3, true));
    }

    @Test
    public void subtitleTracksHaveTheirOwnFilesAndClearingRemovesThem() throws Exception {
        String sub2 = FileUtil.getSubtitlePath(context, "M1", 3, 2, "http://mov/3.en.srt", false, false);
        // Subtitle files add the track number, as plid_episode_track.srt.
        assertEquals(FileUtil.getDownloadDir(context) + "/M1_3_2.srt", sub2);
        FileUtil.prepareFile(new File(sub2));
        assertEquals(sub2, FileUtil.getSubtitle(context, "M1", 3, 2, "http://mov/3.en.srt", true, false));
        // Track 1 was never created, so its lookup gives null even though track 2 of the same
        // episode exists.
        assertNull(FileUtil.getSubtitle(context, "M1", 3, 1, "http://mov/3.zh.srt", true, true));

        for (File root : FileUtil.getStorageDirs(context)) {
            // DOWNLOAD_DIR is appended to every storage root, so the download folder is removed on
            // each one, taking sub2 with it.
            FileUtil.deleteDir(root.getAbsolutePath() + FileUtil.DOWNLOAD_DIR);
        }
        assertFalse(new File(sub2).exists());
    }

    @Test
    public void unknownStorageInSettingsFallsBackToPrimary() {
        File primary = FileUtil.getStorageDirs(context).get(0);
        // A saved path that is not a storage dir makes getCurrentStoragePath answer the first,
        // primary one.
        ConnectivityUtil.setDownloadPath(context, "/mnt/removed_card");
        assertEquals(primary.getAbsolutePath(), FileUtil.getCurrentStoragePath(context));
        ConnectivityUtil.setDownloadPath(context, primary.getAbsolutePath());
        assertTrue(FileUtil.isOnStorage(new File(FileUtil.getDownloadPath(context)), primary));
    }
}

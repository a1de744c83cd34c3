/*
 * Checks the rules behind the download dialog and download list directly, on a plain
 * FragmentActivity with external storage mounted in an app directory. row() inserts a download row
 * for one episode and returns its generated _id; course() builds a course whose episodes match
 * those rows. The tests limit free space with ShadowStatFs and show a fragment, then click, delete
 * or broadcast. They read the results from the database, the started service intents, the toasts
 * and the files on disk. One test checks which episodes the dialog offers and what free space it
 * keeps, one what a click in the list does for each status, and one the progress of a large
 * download. The others check that a shutdown pauses downloads and that delete and clear remove the
 * right rows, files and saved ranges.
 */
package com.netease.vopen.tablet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.Host;
import com.netease.vopen.tablet.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import vopen.app.BaseApplication;
import vopen.db.DbApi;
import vopen.download.DownloadManagerUtil;
import vopen.db.DownloadDao;
import vopen.db.DownloadStatus;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;
import vopen.util.FileUtil;

/**
 * The rules the download dialog and the download list rest on: the space check, the status a click leads to, and what
 * delete and clear remove.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class DownloadRulesTest {
    /**
     * Every row and course here belongs to this one course.
     */
    private static final String PLID = "MA1JUST01";
    /**
     * 409600 bytes is 400 KB (400 × 1024), the size of every episode here.
     */
    private static final int SIZE = 409600;

    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        // Points external storage into an app directory and marks it mounted, so
        // FileUtil.getStorageDirs has somewhere to return.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getDir("storage", 0).toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A bare FragmentActivity hosts the fragments under test and serves as the context for
        // database calls.
        main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A row of the download table for episode n of the course, in the given status. */
    private int row(int n, int status, int downloaded) {
        DownloadGridItemInfo item = new DownloadGridItemInfo();
        item.courseId = PLID;
        item.pageNumber = n;
        // The same URL pattern as the episodes built by course(), so a row and an episode of the
        // same number agree.
        item.downloadUrl = "http://mov.example/" + PLID + "/" + n + ".mp4";
        item.totalSize = SIZE;
        item.downloadSize = downloaded;
        item.courseName = "公正";
        item.downloadStatus = status;
        item.selectStatus = 0;
        // Inserted through DbApi as a one-element array of content values.
        DbApi.insertDownloads(main, new android.content.ContentValues[] {item.toContentValues()});
        // Looks the row back up by course and episode number to learn the _id the insert assigned;
        // the plid goes in as an argument, the number straight into the selection.
        android.database.Cursor c = DbApi.queryDownloadsWhere(main, "course_plid=? and course_pnumber=" + n,
                vopen.db.VopenContentProvider.DOWNLOAD_PROJECTION, new String[] {PLID}, null);
        c.moveToFirst();
        // Reads _id by column name, since DOWNLOAD_PROJECTION sets the column order.
        int id = c.getInt(c.getColumnIndex("_id"));
        c.close();
        return id;
    }

    private static CourseInfo course(int episodes) {
        CourseInfo course = new CourseInfo();
        course.plid = PLID;
        course.title = "公正";
        course.videoList = new ArrayList();
        // Episodes are numbered from 1 up to episodes, matching the numbers row() takes.
        for (int n = 1; n <= episodes; n++) {
            VideoInfo video = new VideoInfo();
            video.number = n;
            video.videoType = 1;
            video.url = "http://mov.example/" + PLID + "/" + n + ".mp4";
            video.size = SIZE;
            course.videoList.add(video);
        }
        return course;
    }

    @Test
    public void theDialogOffersOnlyEpisodesNotYetTakenAndKeepsTenMegabytesAndPendingDownloadsFree() throws Exception {
        row(1, DownloadStatus.DOWNLOAD_DONE.getValue(), SIZE);
        row(2, DownloadStatus.DOWNLOAD_DOING.getValue(), 0);
        // free: 10 MB in reserve + the 400 KB still to come for episode 2 + room for one more episode of 400 KB
        int blocks = (10 * 1024 * 1024 + SIZE + SIZE + 100 * 1024) / ShadowStatFs.BLOCK_SIZE;
        // ShadowStatFs.registerStats gets the path, the total blocks (twice the free count here),
        // the free blocks and the available blocks. Once 10 MB and episode 2's remaining 400 KB
        // are held back, 500 KB are left: enough for one 400 KB episode, with 100 KB spare, which
        // also covers what the block division rounds off.
        ShadowStatFs.registerStats(FileUtil.getStorageDirs(main).get(0), blocks * 2, blocks, blocks);

        // Offers a course of four episodes: 1 done, 2 still downloading, 3 and 4 untaken.
        DownloadDialogFragment.newInstance(course(4)).show(main.getSupportFragmentManager(), "DownloadGridItemInfo");
        Host.settle(500);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DownloadGridItemInfo"))
                .getView();
        GridView episodes = (GridView) dialog.findViewById(R.id.download_dialog_gridview);
        // Episodes already done or downloading can't be chosen; the first free one can.
        assertFalse(episodes.getAdapter().isEnabled(0));
        assertFalse(episodes.getAdapter().isEnabled(1));
        assertTrue(episodes.getAdapter().isEnabled(2));
        assertEquals("已下载", text(episodes.getChildAt(0), R.id.download_dialog_item_desc));
        assertEquals("下载中", text(episodes.getChildAt(1), R.id.download_dialog_item_desc));

        // performItemClick gets the child view, its position and an id equal to the position.
        episodes.performItemClick(episodes.getChildAt(2), 2, 2);
        // One chosen 400 KB episode is summed as 400KB.
        assertTrue(text(dialog, R.id.download_dialog_desc).startsWith("已选1集，共400KB"));
        episodes.performItemClick(episodes.getChildAt(3), 3, 3);
        // Choosing episode 4 as well would need another 400 KB of the 100 KB left, so a toast
        // refuses it and the total stays at one episode.
        assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());
        assertTrue(text(dialog, R.id.download_dialog_desc).startsWith("已选1集，共400KB"));

        // confirm: only the chosen episode is queued, as a waiting row handed to the service
        dialog.findViewById(R.id.download_dialog_confirm).performClick();
        // Confirm hands the chosen episode's _id to a started service, and that row is then
        // waiting.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadStatus.DOWNLOAD_WAITTING,
                DownloadDao.getDownloadById(main, "" + started.getIntExtra("_id", -1)).status);
        // A second started service would mean more than the chosen episode was queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aClickInTheListPausesWhatIsQueuedAndRequeuesWhatStoppedOrFailed() throws Exception {
        // Five episodes in different states: waiting, failed, paused, failed with a video error
        // and done.
        int waiting = row(1, DownloadStatus.DOWNLOAD_WAITTING.getValue(), 0);
        int failed = row(2, DownloadStatus.DOWNLOAD_FAILED.getValue(), 1000);
        int paused = row(3, DownloadStatus.DOWNLOAD_PAUSE.getValue(), 2000);
        int videoError = row(4, DownloadStatus.DOWNLOAD_FAILED_VIDEO_ERROR.getValue(), 3000);
        row(5, DownloadStatus.DOWNLOAD_DONE.getValue(), SIZE);
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DownloadManagerFragment()).commit();
        Host.settle(500);
        String tab = Host.texts(main);
        assertTrue(tab, tab.contains("等待下载") && tab.contains("已暂停") && tab.contains("下载失败，视频出错"));

        // Clicks the five grid cells in row order; the list and grid are looked up again on each
        // pass, so a refresh after a click leaves no stale view in use.
        for (int i = 0; i < 5; i++) {
            ListView list = (ListView) main.findViewById(R.id.download_list);
            GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.download_item_gridview);
            grid.performItemClick(grid.getChildAt(i), i, i);
            Host.settle(100);
        }
        // A click on a waiting episode pauses it rather than starting a service.
        assertEquals(DownloadStatus.DOWNLOAD_PAUSE, DownloadDao.getDownloadById(main, "" + waiting).status);
        List<Integer> requeued = new ArrayList<Integer>();
        Intent intent;
        // Drains every started service in start order, collecting each _id it was given.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            requeued.add(intent.getIntExtra("_id", -1));
        }
        // Only the failed, paused and video-error episodes are requeued, in that order, and each
        // is then waiting.
        assertEquals(List.of(failed, paused, videoError), requeued);
        for (int id : requeued) {
            assertEquals(DownloadStatus.DOWNLOAD_WAITTING, DownloadDao.getDownloadById(main, "" + id).status);
        }
        // a finished episode whose file is gone is not played
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("下载的课程文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadPastTwoMegabytesShowsItsProgress() throws Exception {
        int id = row(1, DownloadStatus.DOWNLOAD_DOING.getValue(), 3000000);
        android.content.ContentValues total = new android.content.ContentValues();
        total.put("total_size", 4000000);
        // row() always writes SIZE as the total, so the total is raised to 4000000 through the
        // content provider.
        main.getContentResolver().update(vopen.db.DownloadUris.getUri(), total, "_id=" + id, null);
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DownloadManagerFragment()).commit();
        Host.settle(300);
        ListView list = (ListView) main.findViewById(R.id.download_list);
        GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.download_item_gridview);
        // 3000000 of 4000000 bytes is three quarters, expected as 750 on the bar; a per-mille
        // product of these sizes (3000000 × 1000) would pass Integer.MAX_VALUE.
        assertEquals(750, ((android.widget.ProgressBar) grid.getChildAt(0)
                .findViewById(R.id.download_grid_item_progress)).getProgress());
    }

    @Test
    public void aShutdownPausesTheDownloadsAndKeepsTheCurrentProgress() throws Exception {
        int doing = row(1, DownloadStatus.DOWNLOAD_DOING.getValue(), 0);
        int waiting = row(2, DownloadStatus.DOWNLOAD_WAITTING.getValue(), 0);
        // Marks the downloading row as the current download with 1000 bytes done, while its row
        // still holds 0.
        BaseApplication.setCurrentDownload(doing, 1000, SIZE);
        // The shutdown broadcast is the trigger; the settle lets its handling run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        Host.settle(200);
        // Resets the static current-download state so it does not carry into later tests.
        BaseApplication.setCurrentDownload(-1, 0, 0);
        assertEquals(DownloadStatus.DOWNLOAD_PAUSE, DownloadDao.getDownloadById(main, "" + doing).status);
        android.database.Cursor c = DbApi.queryDownloadsWhere(main, "_id=" + doing,
                vopen.db.VopenContentProvider.DOWNLOAD_PROJECTION, null, null);
        c.moveToFirst();
        // The row now holds the 1000 bytes from the current download, not the 0 it was inserted
        // with.
        assertEquals(1000, c.getInt(c.getColumnIndex("download_size")));
        c.close();
        // The waiting row is paused as well.
        assertEquals(DownloadStatus.DOWNLOAD_PAUSE, DownloadDao.getDownloadById(main, "" + waiting).status);
    }

    @Test
    public void deleteRemovesOnlyTheSelectedEpisodesAndClearEmptiesEveryStorage() throws Exception {
        // This test needs at least two storage dirs, since the third episode goes on the second
        // one.
        List<File> storages = FileUtil.getStorageDirs(main);
        int[] ids = new int[3];
        File[] files = new File[3];
        for (int n = 1; n <= 3; n++) {
            ids[n - 1] = row(n, DownloadStatus.DOWNLOAD_DONE.getValue(), SIZE);
            // the third episode lies on the other storage, downloaded before the path was changed
            files[n - 1] = new File(storages.get(n == 3 ? 1 : 0), FileUtil.DOWNLOAD_DIR + PLID + "_" + n + ".mp4");
            files[n - 1].getParentFile().mkdirs();
            Files.write(files[n - 1].toPath(), new byte[] {1, 2, 3});
            // Saves a progress range for each file, so the test can check that clear removes such
            // ranges.
            DownloadManagerUtil.updateSegmentProgress(main, files[n - 1].getName(), ids[n - 1], 0, SIZE);
        }
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DownloadManagerFragment()).commit();
        Host.settle(300);
        DownloadListFragment list = (DownloadListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_download_list);

        // Only the first episode is selected before the selected items are deleted.
        list.downloadAdapter.setItemSelected(ids[0], true);
        list.deleteSelectedItems();
        // Deletion ends with a toast, so the test polls for it for up to 10000 ms.
        Host.waitFor("删除完成", 10000, () -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertTrue(files[2].exists());
        // The deleted episode's row goes back to DOWNLOAD_NO; the second stays done.
        assertEquals(DownloadStatus.DOWNLOAD_NO, DownloadDao.getDownloadById(main, "" + ids[0]).status);
        assertEquals(DownloadStatus.DOWNLOAD_DONE, DownloadDao.getDownloadById(main, "" + ids[1]).status);
        // The course is still listed, because two of its episodes remain.
        assertEquals(List.of(PLID), list.queryCourseIds());

        // Clears the earlier toast, so the next wait can only match the toast from clearing.
        ShadowToast.reset();
        // Clear removes the files on both storages and leaves no course ids.
        list.deleteAllItems();
        Host.waitFor("删除完成", 10000, () -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(files[1].exists());
        assertFalse(files[2].exists());
        assertEquals(List.of(), list.queryCourseIds());
        // no saved ranges are left for a later download of the same episode
        assertEquals(0, DownloadManagerUtil.getSegmentProgress(main, files[1].getName(), ids[1], 0, 0));
    }

    private static String text(View view, int id) {
        // Reads a TextView's text by id under the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

/*
 * Drives DownloadService under Robolectric against StubServer and checks database rows, listener
 * events and the bytes on disk. Each test writes rows with choose and sends start commands through
 * one ServiceController with start. It then polls with waitFor or waitForStatus, which also run
 * the main looper so posted work gets done. Files are compared byte for byte with what fetch reads
 * straight from the same URL. DownloadThread.BUFFER_SIZE is static and the pause test lowers it,
 * so tearDown restores it, destroys the service and waits until no download is current.
 */
package vopen.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.model.DownloadGridItemInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.StubServer;
import vopen.app.BaseApplication;
import vopen.db.DbApi;
import vopen.db.DownloadDao;
import vopen.db.DownloadStatus;
import vopen.db.DownloadUris;
import vopen.db.VopenContentProvider;
import vopen.util.FileUtil;

/** Background downloads through DownloadService, against the stand-in server (files served with byte ranges). */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final String PLID = "MA1JUST01";

    private final VopenApplication app = (VopenApplication) RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
    /**
     * One service instance per test, created on the first start and reused, so later commands
     * reach the same running service as repeated startService calls would.
     */
    private ServiceController<DownloadService> controller;
    private int startId;

    /**
     * Records only start and status events; progress and added-bean callbacks are dropped so the
     * list can be compared with a fixed string.
     */
    private final DownloadListener listener = new DownloadListener() {
        public void onProgress(int id) {
        }

        public void onStatusChanged(DownloadStatus status, int id, int downloadSize, int totalSize) {
            record(status + " " + id + " " + downloadSize + "/" + totalSize);
        }

        public void onAddDownloadBean(List ids) {
        }

        public void onStartDownload(int id, int downloadSize, int totalSize) {
            record("start " + id + " " + downloadSize + "/" + totalSize);
        }
    };

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopStub() throws Exception {
        StubServer.stop();
    }

    @After
    public void tearDown() throws Exception {
        // The static value outlives the test, so it is reset whatever the test set it to.
        DownloadThread.BUFFER_SIZE = 8192;
        if (controller != null) {
            controller.destroy();
        }
        // Waiting for the current id to return to -1 keeps this test's download thread from
        // running on into the next test.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseApplication.getCurrentDownloadId() == -1;
            }
        });
    }

    /**
     * Synchronized so appends from listener callbacks are serialized on the ArrayList, which is
     * not thread-safe.
     */
    private synchronized void record(String event) {
        events.add(event);
    }

    /** Rows as the download dialog writes them: chosen (status 5, selected), then queued (status 2). */
    private int[] choose(String plid, String url, int size, int... numbers) {
        ContentValues[] values = new ContentValues[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            DownloadGridItemInfo item = new DownloadGridItemInfo();
            item.courseId = plid;
            item.pageNumber = numbers[i];
            // The {n} placeholder takes the episode number, so ".../{n}.mp4" with numbers 1 and 2
            // gives ".../1.mp4" and ".../2.mp4".
            item.downloadUrl = url.replace("{n}", "" + numbers[i]);
            item.totalSize = size;
            item.courseName = "公开课";
            item.downloadStatus = 5;
            item.selectStatus = 1;
            values[i] = item.toContentValues();
        }
        DbApi.insertDownloads(app, values);
        // The ids are read before the reset below, because this query matches only rows that still
        // have status 5 and are selected. Ordering by course_pnumber puts the lowest episode at
        // ids[0].
        Cursor c = DbApi.queryDownloadsWhere(app, "download_status=5 and select_status=1 and course_plid= ?",
                VopenContentProvider.SELECT_STATUS_PROJECTION, new String[] {plid}, "course_pnumber ASC");
        int[] ids = new int[c.getCount()];
        while (c.moveToNext()) {
            ids[c.getPosition()] = c.getInt(c.getColumnIndex("_id"));
        }
        c.close();
        DbApi.resetDownloadByPlid(app, plid, true);
        return ids;
    }

    /** startService(Intent(app, DownloadService).putExtra("_id", id)), run as the system would. */
    private void start(int id) {
        Intent intent = new Intent(app, DownloadService.class).putExtra("_id", id);
        if (controller == null) {
            controller = Robolectric.buildService(DownloadService.class, intent).create();
        }
        // withIntent sets the intent the next command delivers, and the start id grows by one per
        // call, so the first command of a test gets 1.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks posted to the main looper, which Robolectric otherwise leaves pending, so
            // callbacks and the service stopping itself can happen between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void waitForStatus(final int id, final DownloadStatus status) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The id must also no longer be current, so the wait ends only once the service
                // has moved off this row, not merely once the status column changed.
                return DownloadDao.getDownloadById(app, "" + id).status == status
                        && BaseApplication.getCurrentDownloadId() != id;
            }
        });
    }

    private long downloadSize(int id) {
        Cursor c = DbApi.queryDownloadById(app, "" + id, VopenContentProvider.DOWNLOAD_PROJECTION);
        // The row must exist; the result of moveToFirst is not checked.
        c.moveToFirst();
        long size = c.getLong(c.getColumnIndex("download_size"));
        c.close();
        return size;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body directly from the server, outside the service, to serve as the
        // expected content of a downloaded file.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] file(String plid, int number) throws Exception {
        return Files.readAllBytes(new File(FileUtil.getDownloadedFilePath(app, plid, number, true)).toPath());
    }

    @Test
    public void downloadsTheChosenEpisodesOneAfterAnotherIntoCompleteFiles() throws Exception {
        // Added before any start, so the first start event is not missed.
        app.addDownloadListener(listener);
        int[] ids = choose(PLID, "http://mov.example/MA1JUST01/{n}.mp4", 409600, 1, 2);
        for (int id : ids) {
            start(id);
        }

        waitForStatus(ids[0], DownloadStatus.DOWNLOAD_DONE);
        waitForStatus(ids[1], DownloadStatus.DOWNLOAD_DONE);
        for (int n = 1; n <= 2; n++) {
            // three ranges of each file, written at their offsets, make up the whole file
            assertArrayEquals(fetch("http://mov.example/MA1JUST01/" + n + ".mp4"), file(PLID, n));
            assertEquals(409600, downloadSize(ids[n - 1]));
        }
        // The exact list shows that the second episode starts only after the first is done, each
        // starting from 0 bytes and ending at the full 409600.
        assertEquals("[start " + ids[0] + " 0/409600, DOWNLOAD_DONE " + ids[0] + " 409600/409600, start " + ids[1]
                + " 0/409600, DOWNLOAD_DONE " + ids[1] + " 409600/409600]", events.toString());
        assertEquals(-1, BaseApplication.getCurrentDownloadId());
        // nothing left: the service stops itself
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(controller.get()).isStoppedBySelf();
            }
        });
    }

    @Test
    public void pauseKeepsTheDownloadedRangesAndResumeCompletesTheFile() throws Exception {
        // Small reads slow the download, so the test can catch it part way through, after more
        // than 6000 bytes.
        DownloadThread.BUFFER_SIZE = 1024;
        final int id = choose("MA2HAPPY1", "http://mov.example/MA2HAPPY1/{n}.mp4", 524288, 1)[0];
        start(id);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseApplication.getCurrentDownloadId() == id && BaseApplication.getDownloadedSize() > 6000;
            }
        });
        assertEquals(DownloadStatus.DOWNLOAD_DOING, DownloadDao.getDownloadById(app, "" + id).status);

        // the download list's pause, as DownloadItemClickListener writes it
        ContentValues cv = new ContentValues();
        // The test then waits for DOWNLOAD_PAUSE. download_size takes the service's current byte
        // count, and download_status<>5 keeps rows still in the chosen state out of the update.
        cv.put("download_status", 6);
        cv.put("download_size", BaseApplication.getCurrentDownloadSize());
        app.getContentResolver().update(DownloadUris.getUri(), cv, "download_status<>5 and _id=" + id, null);
        waitForStatus(id, DownloadStatus.DOWNLOAD_PAUSE);
        long paused = downloadSize(id);
        assertTrue(paused > 0 && paused < 524288);
        // The name follows plid_episode.mp4; a paused file holding fewer than 524288 bytes must
        // not count as complete.
        assertFalse(DownloadManagerUtil.isDownloadComplete(app, "MA2HAPPY1_1.mp4", id, 524288));

        DownloadThread.BUFFER_SIZE = 8192;
        // Cleared so the resume update writes only status 2 and leaves download_size as the pause
        // stored it.
        cv.clear();
        cv.put("download_status", 2);
        app.getContentResolver().update(DownloadUris.getUri(), cv, "download_status<>5 and _id=" + id, null);
        start(id);
        waitForStatus(id, DownloadStatus.DOWNLOAD_DONE);
        // Equal bytes prove that the data written before the pause was kept and the rest was added
        // at the right offsets.
        assertArrayEquals(fetch("http://mov.example/MA2HAPPY1/1.mp4"), file("MA2HAPPY1", 1));
    }

    @Test
    public void resumeWithLessThan100KbLeftInEachSegmentCompletesTheFile() throws Exception {
        int id = choose(PLID, "http://mov.example/MA1JUST01/{n}.mp4", 409600, 3)[0];
        byte[] whole = fetch("http://mov.example/MA1JUST01/3.mp4");
        // an earlier run wrote each of the three ranges up to 60000 bytes before its end
        File file = new File(FileUtil.getDownloadedFilePath(app, PLID, 3, false));
        byte[] part = new byte[whole.length];
        // Each range is segment bytes long and the last one also takes the remainder. For a
        // SEGMENT_COUNT of 3, segment is 136533 and the ends are 76533, 213066 and 409600 - 60000
        // = 349600, each 60000 bytes short, which is under 100 KB.
        int segment = 409600 / DownloadManagerUtil.SEGMENT_COUNT;
        for (int i = 0; i < DownloadManagerUtil.SEGMENT_COUNT; i++) {
            int end = (i == DownloadManagerUtil.SEGMENT_COUNT - 1 ? 409600 : segment * (i + 1)) - 60000;
            // Only the written part of each range is copied; the bytes after it stay zero, in a
            // file as long as the whole.
            System.arraycopy(whole, segment * i, part, segment * i, end - segment * i);
            // The saved progress of each range matches what is on disk, so the service has to pick
            // up every range at its recorded end.
            DownloadManagerUtil.updateSegmentProgress(app, file.getName(), id, i, end);
        }
        // Files.write fails when the parent directory is missing, so it is created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), part);
        start(id);
        waitForStatus(id, DownloadStatus.DOWNLOAD_DONE);
        assertArrayEquals(whole, file(PLID, 3));
    }

    @Test
    public void aFileTheServerDoesNotHaveFailsTheRow() throws Exception {
        app.addDownloadListener(listener);
        int id = choose(PLID, "http://mov.example/MA1JUST01/missing{n}.mp4", 409600, 9)[0];
        start(id);
        waitForStatus(id, DownloadStatus.DOWNLOAD_FAILED);
        // Only membership is checked, with the whole list as the failure message; the failed event
        // carries 0 bytes of the 409600 total.
        assertTrue(events.toString(), events.contains("DOWNLOAD_FAILED " + id + " 0/409600"));
    }
}

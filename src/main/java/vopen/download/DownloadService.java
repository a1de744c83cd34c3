/*
 * Downloads queued rows one at a time on a single worker thread. onStartCommand queues a row id
 * and starts the worker if none exists. The worker picks the next waiting row, runs its segments
 * as DownloadThreads and waits for them to stop, then records the outcome and tells listeners. The
 * requestedIds lock guards the queue, worker and lastStartId, the threads lock guards the running
 * segments, and the service itself is the monitor the worker waits on.
 */
package vopen.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.netease.vopen.app.VopenApplication;

import common.log.Logger;
import vopen.app.BaseApplication;
import vopen.db.DbApi;
import vopen.db.DownloadDao;
import vopen.db.DownloadRecord;
import vopen.db.DownloadStatus;
import vopen.db.DownloadUris;
import vopen.db.VopenContentProvider;
import vopen.util.FileUtil;

/**
 * 后台下载服务. 启动时带上下载表的 "_id"; 逐个下载等待中的任务(先下载启动时指定的, 再按队列顺序),
 * 每个文件分段由 DownloadThread 并行下载, 保存在下载目录的 <plid>_<集数>.mp4.
 * 下载表中的状态被改为非"正在下载"(暂停, 删除)时由 DownloadObserver 停止当前下载.
 */
public class DownloadService extends Service implements DownloadCallback {

    private static final String TAG = "DownloadService";

    Context context;

    private VopenApplication app;

    private DownloadObserver observer;

    /** 启动服务时指定的任务 */
    private final LinkedList<Integer> requestedIds = new LinkedList<Integer>();

    /** 当前任务的下载线程 */
    private final List<DownloadThread> threads = new ArrayList<DownloadThread>();

    private Thread worker;

    /**
     * Latest startId; stopSelf with it does nothing if a newer start has arrived since the worker
     * decided to exit.
     */
    private int lastStartId;

    /**
     * Volatile because onDestroy sets it on the main thread while the worker thread reads it.
     */
    private volatile boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        app = (VopenApplication) getApplication();
        observer = new DownloadObserver(this, new Handler());
        getContentResolver().registerContentObserver(DownloadUris.getUri(), true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without "_id" queues -1, which is looked up like any other id and skipped unless
        // that row is waiting.
        int id = intent.getIntExtra("_id", -1);
        Logger.d(TAG, "start download " + id);
        synchronized (requestedIds) {
            requestedIds.add(id);
            lastStartId = startId;
            // Only one worker runs; runDownloads clears this field under the same lock when it
            // exits, so a later start creates a new one.
            if (worker == null) {
                worker = new Thread(TAG) {
                    @Override
                    public void run() {
                        runDownloads();
                    }
                };
                worker.start();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        getContentResolver().unregisterContentObserver(observer);
        stopCurrentDownload();
        // Wakes the worker from its one-second wait so it sees destroyed at once.
        synchronized (context) {
            context.notifyAll();
        }
        super.onDestroy();
    }

    /**
     * 停止当前任务的下载线程(已下载的部分保留, 可继续)
     */
    void stopCurrentDownload() {
        synchronized (threads) {
            for (DownloadThread thread : threads) {
                // Offsets that were already saved are left in place, so a later run of this task
                // resumes from them.
                thread.pause();
                thread.cancel();
            }
        }
    }

    private void runDownloads() {
        while (!destroyed) {
            DownloadRecord record = nextDownload();
            if (record != null) {
                download(record);
                continue;
            }
            // Nothing was found. If a start arrived meanwhile, the queue is non-empty and the loop
            // retries; otherwise the worker clears itself and stops the service while holding the
            // lock.
            synchronized (requestedIds) {
                if (requestedIds.isEmpty()) {
                    worker = null;
                    stopSelf(lastStartId);
                    return;
                }
            }
        }
        synchronized (requestedIds) {
            worker = null;
        }
    }

    /**
     * 下一个等待中的任务: 先是启动时指定的, 再按队列顺序; 没有返回 null
     */
    private DownloadRecord nextDownload() {
        DownloadRecord record = null;
        // Requested ids are tried in order, skipping rows that are missing or not waiting; once
        // the queue is empty, the table's next waiting row is queried once, whether or not one is
        // found.
        while (record == null) {
            Integer id;
            synchronized (requestedIds) {
                id = requestedIds.poll();
            }
            Cursor cursor = id != null
                    ? DbApi.queryDownloadById(context, String.valueOf(id), VopenContentProvider.DOWNLOAD_PROJECTION)
                    : DbApi.queryNextWaitingDownload(context, VopenContentProvider.DOWNLOAD_PROJECTION);
            // A row counts only while its status is waiting, so a request for a paused or finished
            // row is dropped.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadUris.DOWNLOAD_STATUS))
                    == DownloadStatus.DOWNLOAD_WAITTING.getValue()) {
                record = new DownloadRecord();
                record.id = cursor.getString(cursor.getColumnIndex(DownloadUris.ID));
                record.plid = cursor.getString(cursor.getColumnIndex(DownloadUris.COURSE_PLID));
                record.pnumber = cursor.getInt(cursor.getColumnIndex(DownloadUris.COURSE_PNUMBER));
                record.url = cursor.getString(cursor.getColumnIndex(DownloadUris.DOWNLOAD_URL));
                record.totalSize = cursor.getLong(cursor.getColumnIndex(DownloadUris.TOTAL_SIZE));
            }
            cursor.close();
            if (id == null) {
                break;
            }
        }
        return record;
    }

    private void download(DownloadRecord record) {
        int id = Integer.parseInt(record.id);
        int totalSize = (int) record.totalSize;
        File file = new File(FileUtil.getDownloadedFilePath(context, record.plid, record.pnumber, false));
        String fileName = file.getName();

        // 各段从上次写到的位置继续(文件已不在则从头开始)
        int segmentSize = totalSize / DownloadManagerUtil.SEGMENT_COUNT;
        int downloaded = 0;
        List<DownloadThread> segments = new ArrayList<DownloadThread>();
        for (int i = 0; i < DownloadManagerUtil.SEGMENT_COUNT; i++) {
            DownloadInfo info = new DownloadInfo();
            info.taskId = id;
            info.groupId = id;
            info.fileName = fileName;
            info.url = record.url;
            info.totalSize = totalSize;
            info.segmentIndex = i;
            info.threadCount = DownloadManagerUtil.SEGMENT_COUNT;
            info.file = file;
            info.listener = this;
            // The default is the segment's first byte; for example, totalSize 9000 gives 0, 3000
            // and 6000.
            info.downloadedSize = segmentSize * i;
            if (file.exists()) {
                info.downloadedSize = DownloadManagerUtil.getSegmentProgress(context, fileName, id, i, info.downloadedSize);
            }
            // Writing the chosen offset back keeps the stored progress matching the file,
            // including the reset when the file is gone.
            DownloadManagerUtil.updateSegmentProgress(context, fileName, id, i, info.downloadedSize);
            // Adds the bytes already done in this segment: saved offsets 1000, 4500 and 6000 with
            // totalSize 9000 sum to 1000 + 1500 + 0 = 2500.
            downloaded += info.downloadedSize - segmentSize * i;
            segments.add(new DownloadThread(context, info));
        }

        BaseApplication.setCurrentDownload(id, downloaded, totalSize);
        // The row is marked downloading before the threads start, so the observer's stop on any
        // later status change applies to this run.
        DbApi.updateDownloadStatusById(context, record.id, DownloadStatus.DOWNLOAD_DOING);
        for (DownloadListener listener : app.getDownloadListeners()) {
            listener.onStartDownload(id, downloaded, totalSize);
        }

        synchronized (threads) {
            threads.clear();
            threads.addAll(segments);
            for (DownloadThread thread : segments) {
                thread.start();
            }
        }
        // 各段下载完, 或被暂停/出错停下
        synchronized (context) {
            // The one-second timeout rechecks the threads even when no notify arrives; onDestroy's
            // notifyAll ends the wait early.
            while (!destroyed && isRunning(segments)) {
                try {
                    context.wait(1000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // Joining makes sure no segment thread is still writing when progress and completeness are
        // read.
        for (DownloadThread thread : segments) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Logger.d(TAG, e.toString());
            }
        }

        boolean complete = DownloadManagerUtil.isDownloadComplete(context, fileName, id, totalSize);
        // The final byte count comes from BaseApplication, not from the starting sum computed
        // above.
        downloaded = BaseApplication.getDownloadedSize();
        BaseApplication.setCurrentDownload(-1, 0, 0);
        // Re-read because the status may have changed, for example to paused, while the threads
        // ran.
        DownloadStatus status = DownloadDao.getDownloadById(context, record.id).status;
        Logger.d(TAG, "download " + id + " stopped, status " + status + ", complete " + complete);
        // Outcome: a row still downloading and complete becomes done; incomplete while the service
        // lives becomes failed; incomplete after destruction, or paused, saves only the size and
        // keeps the status; any other status writes nothing.
        if (status == DownloadStatus.DOWNLOAD_DOING && complete) {
            DbApi.updateDownloadSizeAndStatus(context, record.id, totalSize, DownloadStatus.DOWNLOAD_DONE);
            onStatusChanged(DownloadStatus.DOWNLOAD_DONE, id, totalSize, totalSize);
        } else if (status == DownloadStatus.DOWNLOAD_DOING && !destroyed) {
            DbApi.updateDownloadSizeAndStatus(context, record.id, downloaded, DownloadStatus.DOWNLOAD_FAILED);
            onStatusChanged(DownloadStatus.DOWNLOAD_FAILED, id, downloaded, totalSize);
        } else if (status == DownloadStatus.DOWNLOAD_DOING || status == DownloadStatus.DOWNLOAD_PAUSE) {
            DbApi.updateDownloadSize(context, record.id, downloaded);
        }
    }

    private static boolean isRunning(List<DownloadThread> segments) {
        for (DownloadThread thread : segments) {
            if (thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStatusChanged(DownloadStatus status, int groupId, int downloadSize, int totalSize) {
        for (DownloadListener listener : app.getDownloadListeners()) {
            listener.onStatusChanged(status, groupId, downloadSize, totalSize);
        }
    }

    @Override
    public void onListChanged(List entityList) {
        app.notifyDownloadListChanged(entityList);
    }

    @Override
    public void onProgress(int size) {
        // Listeners receive only the current download id from BaseApplication, not a size.
        int id = BaseApplication.getCurrentDownloadId();
        for (DownloadListener listener : app.getDownloadListeners()) {
            listener.onProgress(id);
        }
    }

    @Override
    public void onSegmentFinished(int index, int finishedSize, int totalSize) {
    }
}

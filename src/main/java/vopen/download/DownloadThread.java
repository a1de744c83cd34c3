/*
 * Downloads one byte range of a file split across several threads and writes it into the shared
 * target file at that range's offset. run sends an HTTP range request, copies the body in buffered
 * chunks until end of stream or cancel, then saves the offset reached as segment progress. Once
 * the whole task counts as complete, it wakes threads waiting on the context monitor. Failures are
 * written to the current download's database record and forwarded to the listener.
 */
package vopen.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

import common.log.Logger;
import app.util.DeviceInfo;
import app.net.HttpClientFactory;
import app.net.HttpConnection;
import vopen.app.BaseApplication;
import vopen.db.DbApi;
import vopen.db.DownloadRecord;
import vopen.db.DownloadStatus;

public class DownloadThread extends Thread {
    /**
     * Tag for logging
     */
    private static final String TAG = "DownloadThread";
    /**
     * The size of the buffer used to read data from the socket.
     */
    public static int BUFFER_SIZE = 8192;
    /**
     * Set by cancel from another thread; volatile so the copy loop sees the change between chunks.
     */
    private volatile boolean stopped = false;
    /**
     * When set, an IOException is treated as an expected interruption and no failure status is
     * reported.
     */
    private volatile boolean paused = false;
    private DownloadInfo info;
    private Context context;

    public DownloadThread(Context context, DownloadInfo downloadInfo) {
        this.info = downloadInfo;
        this.context = context;
    }

    /**
     * Saves the segment offset first, then writes the status into the record of the application's
     * current download id, with the application-wide downloaded count and total size copied only
     * when positive. The listener receives that global count, not this segment's.
     */
    private void reportStatus(DownloadStatus errorCode, String filename, int taskId, int segmentIndex,
                                     int finishedSize, int totalSize, int groupId) {
        DownloadManagerUtil.updateSegmentProgress(context, filename, taskId, segmentIndex, finishedSize);
        DownloadRecord detailInfo = new DownloadRecord();
        detailInfo.status = errorCode;
        detailInfo.priority = taskId;
        int downloaded = BaseApplication.getDownloadedSize();
        if (downloaded > 0) {
            detailInfo.downloadSize = downloaded;
        }
        if (totalSize > 0) {
            detailInfo.totalSize = totalSize;
        }
        detailInfo.id = BaseApplication.getCurrentDownloadId() + "";
        DbApi.updateDownload(context, detailInfo);

        if (info.listener != null) {
            info.listener.onStatusChanged(errorCode, groupId, downloaded, totalSize);
        }
    }

    private void downloadSegment(DownloadInfo downloadInfo) {
        InputStream input = null;
        HttpResponse response = null;
        RandomAccessFile output = null;
        HttpConnection connection = null;
        int totalSize = downloadInfo.totalSize;
        int segmentIndex = downloadInfo.segmentIndex;
        String url = downloadInfo.url;
        // Integer division. With totalSize 1000 and threadCount 3, segmentSize is 333, so segments
        // start at 0, 333 and 666 and end at 333, 666 and 1000. The last segment takes the
        // remainder.
        int segmentSize = totalSize / downloadInfo.threadCount;
        int finishedSize = downloadInfo.downloadedSize;
        int endByte = segmentIndex == downloadInfo.threadCount - 1 ? totalSize : (segmentIndex + 1) * segmentSize;
        File downloadFile = downloadInfo.file;
        int taskId = downloadInfo.taskId;
        String filename = downloadInfo.fileName;
        int groupId = downloadInfo.groupId;

        // downloadedSize is an absolute file offset. A fresh segment 2 with offset 0 is raised to
        // its start, 666.
        if (finishedSize < segmentSize * segmentIndex) {
            finishedSize = segmentSize * segmentIndex;
        }
        // A segment already at or past its end sends no request and reports nothing.
        if (finishedSize < endByte) {
            connection = HttpClientFactory.createConnection(context);
            try {
                response = SubtitleDownloader.requestRange(connection, url, finishedSize, endByte, null, null);
                // Only a 206 reply carrying Content-Range is accepted. A server that ignores Range
                // and returns the whole body is reported as failed instead of being written at
                // this offset.
                if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT || response.getFirstHeader("Content-Range") == null) {
                    reportStatus(DownloadStatus.DOWNLOAD_FAILED, filename, taskId, segmentIndex, finishedSize, totalSize, groupId);
                    return;
                }

                HttpEntity entity = response.getEntity();
                // Totals of 102400 bytes or less count as a video error even after a valid partial
                // reply.
                if (entity == null || totalSize <= 102400) {
                    reportStatus(DownloadStatus.DOWNLOAD_FAILED_VIDEO_ERROR, filename, taskId, segmentIndex, finishedSize, totalSize, groupId);
                    return;
                }

                input = entity.getContent();
                byte[] buffer = new byte[BUFFER_SIZE];
                // Each thread opens its own "rwd" handle and seeks to its offset, so segments
                // write separate regions of the same file.
                output = new RandomAccessFile(downloadFile, "rwd");
                output.seek(finishedSize);
                // Stops only at end of stream or cancel. Each chunk advances the offset, reports n
                // bytes to the listener and adds n to the global counter.
                while (!stopped) {
                    int n = input.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    output.write(buffer, 0, n);
                    finishedSize += n;
                    if (info.listener != null) {
                        info.listener.onProgress(n);
                    }
                    BaseApplication.addDownloadedBytes(n);
                    // If the thread is interrupted during this sleep, the general catch below logs
                    // it without saving progress.
                    Thread.sleep(10);
                }

                // save progress
                stopped = false;
                // The offset is saved after both end of stream and cancel, in the same absolute
                // form that the segment-start check above expects.
                DownloadManagerUtil.updateSegmentProgress(context, filename, taskId, segmentIndex, finishedSize);
                if (connection != null) {
                    connection.close();
                    // Cleared so the finally block does not close it a second time.
                    connection = null;
                }
                output.close();
                input.close();
                // notify other download threads.
                if (DownloadManagerUtil.isDownloadComplete(context, filename, taskId, totalSize)) {
                    // notifyAll needs the context monitor, the same one DownloadObserver uses.
                    synchronized (context) {
                        context.notifyAll();
                    }
                }
            } catch (IOException e) {
                Logger.d(TAG, e.toString());
                // If paused, the error is swallowed. Otherwise a full SD card selects the volume
                // status over a plain failure.
                if (!paused) {
                    if (!DeviceInfo.isSdcardFull(context)) {
                        reportStatus(DownloadStatus.DOWNLOAD_FAILED, filename, taskId, segmentIndex, finishedSize, totalSize, groupId);
                    } else {
                        reportStatus(DownloadStatus.DOWNLOAD_FAILED_NOT_ENOUGH_SDCARD_VOLUME, filename, taskId, segmentIndex, finishedSize, totalSize, groupId);
                    }
                }
                paused = false;
                e.printStackTrace();
            } catch (Exception e) {
                paused = false;
                Logger.d(TAG, e.toString());
                e.printStackTrace();
            } finally {
                // Still open here only after an early return or an exception.
                if (connection != null) {
                    connection.close();
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        // the progress is saved already
                    }
                }
            }
        }
    }

    /**
     * Takes effect after the current read returns; a read blocked on the network is not
     * interrupted.
     */
    public void cancel() {
        stopped = true;
    }

    /**
     * Does not stop the loop itself; it only changes how a later IOException is handled.
     */
    public void pause() {
        this.paused = true;
    }

    public void run() {
        super.run();
        // A null info makes the thread end without doing anything.
        if (info != null) {
            downloadSegment(info);
        }
    }
}

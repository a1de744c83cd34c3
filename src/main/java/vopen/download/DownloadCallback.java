/*
 * Callback contract for download events: status changes with group and sizes, list updates,
 * per-chunk byte progress and segment completion.
 */
package vopen.download;

import java.util.List;

import vopen.db.DownloadStatus;

public interface DownloadCallback {
    public void onStatusChanged(DownloadStatus status, int groupId, int downloadSize,int totalSize);
    public void onListChanged(List entityList);
    public void onProgress(int size);
    public void onSegmentFinished(int index, int finishedSize, int totalSize);
}

/*
 * Callbacks a download screen implements: start and status changes carry byte sizes, progress
 * carries only the row id, and additions carry a list of ids.
 */
package vopen.download;

import java.util.List;

import vopen.db.DownloadStatus;

/**
 * 下载管理界面接收的下载通知(id 为下载表的 _id)
 */
public interface DownloadListener {
    public void onProgress(int id);
    public void onStatusChanged(DownloadStatus status, int id, int downloadSize, int totalSize);
    public void onAddDownloadBean(List ids);
    public void onStartDownload(int id, int downloadSize, int totalSize);
}

package vopen.db;

/**
 * 下载记录
 */
public class DownloadRecord extends DownloadInfo {
}

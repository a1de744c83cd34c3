/*
 * Mutable parameters for one download segment: task and group ids, URL, sizes, segment index,
 * thread count defaulting to three, target file and listener.
 */
package vopen.download;

import java.io.File;

public class DownloadInfo {
    public int taskId;
    public int groupId;
    public String fileName;
    public String url;
    public int totalSize;
    public int downloadedSize;
    public int segmentIndex;
    public int threadCount = 3;
    public int retries;
    public File file;
    public DownloadCallback listener;
}

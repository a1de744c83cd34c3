/*
 * Keeps one stored integer per task segment, keyed by file name, task id and segment index.
 * Completion is decided by comparing each stored offset with the end of its segment. Writes use
 * commit, so the value is on disk when the call returns.
 */
package vopen.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 分段下载的进度: 每个下载任务每一段已写到文件中的位置(文件内的字节偏移), 保存在 SharedPreferences 中,
 * 暂停或退出后可从断点继续
 */
public class DownloadManagerUtil {

    /**
     * 每个文件分成的段数(每段一个下载线程)
     */
    public static final int SEGMENT_COUNT = 3;

    private static final String PREF_NAME = "download_segments";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Example key: file "a.mp4", task 7 and segment 2 give "a.mp4_7_2".
     */
    private static String getKey(String fileName, int taskId, int segmentIndex) {
        return fileName + "_" + taskId + "_" + segmentIndex;
    }

    public static void updateSegmentProgress(Context context, String fileName, int taskId, int segmentIndex,
                                             int finishedSize) {
        getPrefs(context).edit().putInt(getKey(fileName, taskId, segmentIndex), finishedSize).commit();
    }

    public static int getSegmentProgress(Context context, String fileName, int taskId, int segmentIndex,
                                         int defaultValue) {
        return getPrefs(context).getInt(getKey(fileName, taskId, segmentIndex), defaultValue);
    }

    /**
     * 每一段都已写到该段的末尾
     */
    public static boolean isDownloadComplete(Context context, String fileName, int taskId, int totalSize) {
        // With totalSize 10 each segment spans 3 bytes, so the ends are 3, 6 and 10, and the last
        // segment takes the remainder. A missing entry reads 0, so it counts as unfinished unless
        // totalSize is 0.
        int segmentSize = totalSize / SEGMENT_COUNT;
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            int endByte = i == SEGMENT_COUNT - 1 ? totalSize : (i + 1) * segmentSize;
            if (getSegmentProgress(context, fileName, taskId, i, 0) < endByte) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清除所有下载任务的进度(清空下载列表时)
     */
    public static void resetManager(Context context) {
        getPrefs(context).edit().clear().commit();
    }
}

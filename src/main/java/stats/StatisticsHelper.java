/*
 * Writes usage statistics to the log. init records a start time, and the launch-complete and exit
 * messages report the milliseconds elapsed since then. Events are logged as an id and a label.
 */
package stats;

import android.content.Context;

import common.log.Logger;

/**
 * 使用统计: 启动、退出和用户事件记入日志
 */
public class StatisticsHelper {

    private static final String TAG = "StatisticsHelper";

    /**
     * Set only by init; before init runs it is 0, so elapsed figures would equal the current epoch
     * time.
     */
    private static long startTime;

    public static void init(Context context) {
        startTime = System.currentTimeMillis();
        Logger.info(TAG, "init " + context.getPackageName());
    }

    public static void onLaunchComplete(Context context) {
        Logger.info(TAG, "launch complete in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Logger.info(TAG, "event " + eventId + ": " + label);
    }

    public static void logEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void onAppExit(Context context) {
        Logger.info(TAG, "app exit after " + (System.currentTimeMillis() - startTime) + " ms");
    }
}

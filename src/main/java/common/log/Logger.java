package common.log;

import android.util.Log;

/**
 * The app's one logger: every class logs through these static methods to the
 * system log, under the tag it passes (or the process tag set by init).
 */
public class Logger {

    private static String sTag = "vopen";

    public static void init(String packageName, String processName) {
        sTag = packageName + ":" + processName;
    }

    /** Log writes through at once; nothing is held back to flush. */
    public static void flush() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String msg) {
        info(sTag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String msg) {
        error(sTag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}

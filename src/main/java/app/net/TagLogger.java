/*
 * Writes messages to the Android log under a fixed tag and priority. isLoggable asks Log whether
 * that tag is enabled at that priority.
 */
package app.net;

import android.util.Log;

class TagLogger {
    private final int level;
    private final String tag;

    TagLogger(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }
    final void log(String msg) {
    	Log.println(level, tag, msg);
    }

    final boolean isLoggable() {
        return Log.isLoggable(tag, level);
    }
}

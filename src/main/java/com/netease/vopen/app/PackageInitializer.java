/*
 * Asks the ActivityManager to kill the background processes of the given package; this needs the
 * KILL_BACKGROUND_PROCESSES permission and leaves foreground processes running.
 */
package com.netease.vopen.app;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 退出应用后结束本包的后台进程, 下次打开时重新初始化
 */
public class PackageInitializer {

    public static void init(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }
}

/*
 * Holds the process-wide application object and a small shared record of the running download's
 * progress. onCreate stores the instance in a static field for global Context access. It also
 * routes uncaught throwables to an overridable hook and registers a receiver that sends a UiEvent
 * through ApiClient when the device shuts down. The download service writes the progress fields
 * with setCurrentDownload and addDownloadedBytes, and other code reads them through static getters
 * that share the class lock.
 */
package vopen.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import common.log.Logger;

import vopen.api.ApiClient;
import vopen.response.UiEvent;

/**
 * 应用基类: 全局 Context, 未捕获异常的处理, 当前下载任务的进度
 */
public class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";

    /**
     * Null until onCreate runs, so getAppContext and getInstance return null if called before the
     * application is created.
     */
    private static BaseApplication instance;

    /** 当前下载任务的 id(下载表的 _id), 没有为 -1 */
    private static int currentDownloadId = -1;
    /** 当前下载任务已下载的字节数 */
    private static int downloadedSize;
    /** 当前下载任务的总字节数 */
    private static int totalSize;

    public static Context getAppContext() {
        return instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Replaces the default handler without calling the earlier one, so handleUncaughtException
        // is all that runs for any thread's uncaught throwable; the base version only logs it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handleUncaughtException(ex);
            }
        });
        // 关机时通知各监听者 (UiEvent 类型 5)
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ApiClient.getInstance().sendUiEvent(new UiEvent(5));
            }
        }, new IntentFilter(Intent.ACTION_SHUTDOWN));
    }

    /**
     * 未捕获的异常, 子类可记录后结束进程
     */
    public void handleUncaughtException(Throwable throwable) {
        Logger.e(TAG, "uncaught exception", throwable);
    }

    /**
     * 下载服务开始(或切换)下载任务时设置
     */
    public static synchronized void setCurrentDownload(int id, int downloaded, int total) {
        currentDownloadId = id;
        downloadedSize = downloaded;
        totalSize = total;
    }

    public static synchronized void addDownloadedBytes(long bytes) {
        // Static synchronized, like setCurrentDownload, so both take the class lock and an add
        // cannot interleave with a concurrent set or another add.
        downloadedSize += bytes;
    }

    public static synchronized int getCurrentDownloadId() {
        return currentDownloadId;
    }

    public static synchronized int getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Returns the downloaded byte count, not a ratio; getCurrentDownloadedSize and
     * getCurrentDownloadSize return the same value.
     */
    public static int getCurrentProgress() {
        return getDownloadedSize();
    }

    public static int getCurrentDownloadedSize() {
        return getDownloadedSize();
    }

    public static int getCurrentDownloadSize() {
        return getDownloadedSize();
    }

    public static synchronized int getCurrentTotalSize() {
        return totalSize;
    }

    /**
     * Same value as getCurrentTotalSize: the task's total bytes.
     */
    public static int getTotalProgress() {
        return getCurrentTotalSize();
    }
}

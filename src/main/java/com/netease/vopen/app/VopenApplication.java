/*
 * Process-wide application state: the login account, a cached course list, a capped list of open
 * activities, download listeners, one background executor and a download progress poller. onCreate
 * registers LoginAccountObserver on the user account table, loads the account once and adds
 * BootShutdownListener to ApiClient. Later table changes call refreshLoginAccount, which
 * broadcasts LOGIN_ACTION only when the login changes. startProgressUpdate posts message 0 to
 * ProgressHandler, which calls checkProgress each second until it returns false or a pause call
 * removes the message. Uncaught exceptions are logged and the process is killed.
 */
package com.netease.vopen.app;

import common.log.Logger;
import common.module.ModuleInitializer;
import com.netease.util.StringUtils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.app.AppInitializer;
import vopen.app.BaseApplication;
import vopen.db.UserAccountTable;
import vopen.db.DownloadDao;
import vopen.db.DownloadUris;
import vopen.db.UserInfo;
import vopen.db.VopenContentProvider;
import vopen.download.DownloadListener;
import vopen.image.ImageLoader;
import vopen.response.CourseCategories;
import vopen.response.CourseInfo;
import vopen.response.CourseListResponse;

import com.netease.vopen.tablet.R;

public class VopenApplication extends BaseApplication {
    
    public static final String TAG = "VopenApplication";
    
    public static final String LOGIN_ACTION = "com.netease.vopen.ACTION_LOGIN";
    
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    
    /**
     * Built lazily by getCourseList and replaced by setCourseList. releaseCourseList clears and
     * drops it, so the next getCourseList queries the database again.
     */
    CourseListResponse courseCache;

    /**
     * Created on first use; finishAllActivities sets it back to null and the next addActivity
     * recreates it.
     */
    private ArrayList activities;
    
    /**
     * Null, or an empty account, means logged out, as isLoggedIn checks.
     */
    private UserInfo loginAccount = null;
    /**
     * With no checker set, notifyProgress returns true, so the polling loop keeps running until
     * paused.
     */
    private ProgressChecker progressListener;
    private boolean updating = true;
    
    /**
     * Handler() binds to the looper of the thread that constructs the application, so change
     * callbacks arrive on that thread.
     */
    private final ContentObserver loginObserver = new LoginAccountObserver(this, new Handler());
    
    final boolean checkProgress(int current, int total) {
        int downloadId = getCurrentDownloadId();
        
        boolean result = true;
        // Non-positive values skip the checker and keep polling. Current 0 with total 100 returns
        // true without asking the checker, while current 40 with total 100 lets the checker
        // decide.
        if(total > 0 && current > 0) {
            result = notifyProgress(downloadId, current, total);
        }
        return result;
    }
    
    private boolean notifyProgress(int downloadId, int current, int total) {
        boolean result = true;
        if(progressListener != null) {
            result = progressListener.onProgressCheck(downloadId, current, total);
        }
        return result;
    }
    
    /**
     * Returns null for a null or empty list, and skips items whose categories is empty. Each of
     * the four exact labels maps to one key. Any other value is tested against five substrings
     * independently, so a course matching two of them is added under both keys. Each element must
     * be a CourseInfo, or the cast fails.
     */
    public static CourseCategories buildCategories(List courseList) {
        CourseCategories cc = null;
        if(courseList != null && courseList.size() > 0) {
            cc = new CourseCategories();
            for(int i = 0; i < courseList.size(); i++) {
                CourseInfo ci = (CourseInfo) courseList.get(i);
                if(!StringUtils.isEmpty(ci.categories)) {
                    if(ci.categories.equals("头图")) {
                        cc.addByCategory(ci, "toutu");
                    } else if(ci.categories.equals("最热")) {
                        cc.addByCategory(ci, "enjoy");
                    } else if(ci.categories.equals("TED")) {
                        cc.addByCategory(ci, "ted");
                    } else if(ci.categories.equals("其他")) {
                        cc.addByCategory(ci, "qita");
                    } else {
                        if(ci.categories.contains("经济")) {
                            cc.addByCategory(ci, "jingji");
                        }
                        if(ci.categories.contains("人文")) {
                            cc.addByCategory(ci, "renwen");
                        }
                        if(ci.categories.contains("数理")) {
                            cc.addByCategory(ci, "shuli");
                        }
                        if(ci.categories.contains("心理学")) {
                            cc.addByCategory(ci, "xinli");
                        }
                        if(ci.categories.contains("哲学")) {
                            cc.addByCategory(ci, "zhexue");
                        }
                    }
                }
            }
        }
        
        return cc;
    }

    /**
     * Compares the account before and after reloading it from the database, and broadcasts
     * LOGIN_ACTION on login, logout or a change of account. Logged out to logged out sends
     * nothing, and so does A to A; A to B sends one broadcast.
     */
    final void refreshLoginAccount() {
        Logger.debug(TAG, "refreshLoginAccount ");
        boolean oldLogin = isLoggedIn();
        String oldAccount = null;
        if(loginAccount != null) {
            oldAccount = loginAccount.account;
        }
        loginAccount = DownloadDao.queryLoginAccount(this);
        boolean newLogin = isLoggedIn();
        if(oldLogin || newLogin) {
            // When both states are logged in, getLoginAccount is non-null, because isLoggedIn
            // requires a non-empty account.
            if(!oldLogin || !newLogin || !getLoginAccount().equals(oldAccount)) {
                if(newLogin) {
                    Logger.info(TAG, getLoginAccount() + " login ");
                } else {
                    Logger.info(TAG, "" + " logout ");
                }
                sendBroadcast(new Intent(LOGIN_ACTION));
            }
        }
    }
    
    private ArrayList getActivityList() {
        if(activities == null) {
            activities = new ArrayList();
        }
        return activities;
    }
    
    private CourseCategories loadCachedCategories() {
        Context context = BaseApplication.getAppContext();
        String data = DownloadDao.queryCourseData(context, "all");
        List<CourseInfo> courseList = new ArrayList<CourseInfo>();
        if(!TextUtils.isEmpty(data)) {
            try {
                JSONArray array = new JSONArray(data);
                int size = array.length();
                JSONObject jo;
                CourseInfo ci;
                for(int i = 0; i < size; i++) {
                    jo = array.getJSONObject(i);
                    ci = new CourseInfo(jo);
                    courseList.add(ci);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return buildCategories(courseList);
    }
    
    public CourseListResponse getCourseList() {
        if(courseCache == null) {
            String data = DownloadDao.queryCourseData(this, "all");
            courseCache = new CourseListResponse(data);
        }
        return courseCache;
    }
    
    /**
     * Keeps at most five entries: adding a sixth finishes the oldest and removes it, bringing the
     * size back to five. Duplicates are not filtered.
     */
    public void addActivity(Activity activity) {
        ArrayList list = getActivityList();
        list.add(activity);
        if(list.size() > 5) {
            if(list.get(0) != null) {
                ((Activity)list.get(0)).finish();
                list.remove(0);
            }
        }
    }
    
    public void setProgressListener(ProgressChecker listener) {
        progressListener = listener;
    }
    
    /**
     * 记录异常堆栈并结束进程
     */
    @Override
    public void handleUncaughtException(Throwable throwable) {
        // Logger.flush runs before killProcess, which ends the process even for a null throwable.
        super.handleUncaughtException(throwable);
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            Logger.info(TAG, "onExceptionExit " + writer.toString());
            Logger.flush();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setCourseList(List courseList) {
        courseCache = new CourseListResponse(courseList);
    }
    
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void releaseCourseList() {
        if(courseCache != null) {
            courseCache.clear();
            courseCache = null;
        }
    }
    
    public void removeActivity(Activity activity) {
        getActivityList().remove(activity);
    }
    
    public boolean isLoggedIn() {
        return loginAccount != null && !TextUtils.isEmpty(loginAccount.account);
    }
    
    public String getLoginAccount() {
        return loginAccount != null ? loginAccount.account : null;
    }
    
    public String getLoginToken() {
        return loginAccount != null ? loginAccount.token : null;
    }
    
    public UserInfo getLoginInfo()
    {
        return loginAccount;
    }
    
    public boolean isUpdating() {
        return updating;
    }
    
    public void finishAllActivities() {
        if(activities != null) {
            final int size = activities.size();
            Activity a;
            for (int i = 0; i < size; i++) {
                a = (Activity)activities.get(i);
                // Entries already finishing are skipped, so finish is not called on them again;
                // afterwards the list is emptied and nulled.
                if(a != null && !a.isFinishing()) {
                    a.finish();
                }
            }
            activities.clear();
            activities = null;
        }
    }
    
    private Handler progressHandler = new ProgressHandler(this);

    public void startProgressUpdate() {
        progressHandler.sendEmptyMessage(0);
    }
    
    public void pauseProgressUpdate() {
        // Removing pending message 0 ends the polling loop; a queued one-shot message 1 is not
        // affected.
        progressHandler.removeMessages(0);
        Logger.verbose(TAG, "pauseUpdateProgress ");
    }
    
    public int pauseAndSaveProgress() {
        // Stops polling, then queues one message 1 with the current values so the checker gets a
        // final report on the handler's thread. checkProgress still skips that report if either
        // value is zero or less.
        progressHandler.removeMessages(0);
        int current = getCurrentProgress();
        int total = getTotalProgress();
        Message m = new Message();
        m.what = 1;
        m.arg1 = current;
        m.arg2 = total;
        progressHandler.sendMessage(m);
        Logger.verbose(TAG, "pauseUpdateProgress " + current);
        return current;
    }
    
    public void refreshDownloadState() {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(DownloadUris.getUri(), VopenContentProvider.DOWNLOAD_PROJECTION, 
                "download_status=3", null, null);
        // Any download row with status 3 starts polling, while no rows or a null cursor pauses it;
        // the cursor is closed either way.
        if(cursor != null && cursor.getCount() > 0) {
            startProgressUpdate();
        } else {
            pauseProgressUpdate();
        }
        if(cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
        Logger.init(getPackageName(), "ui");
        Logger.verbose(TAG, "VopenApplication onCreate");
        ModuleInitializer.getInstance(this).init();
        // Registering the observer before the first refreshLoginAccount means a change made after
        // that initial read is still reported.
        this.getContentResolver().registerContentObserver(UserAccountTable.getUri(), true, loginObserver);
        refreshLoginAccount();
        ApiClient.getInstance().addCallback(eventListener);
    }
    
    /**
     * Field initialisers run during construction, so this is set before onCreate adds it to
     * ApiClient.
     */
    ApiCallback eventListener = new BootShutdownListener(this);

    /**
     * Guarded by synchronizing on the list itself; every access below holds that lock.
     */
    private final List<DownloadListener> downloadListeners = new ArrayList<DownloadListener>();

    private ExecutorService taskExecutor;

    private boolean downloadOnlyOnWifi = true;

    public void addDownloadListener(DownloadListener listener) {
        synchronized (downloadListeners) {
            // A listener already present, as judged by equals, is not added twice.
            if (!downloadListeners.contains(listener)) {
                downloadListeners.add(listener);
            }
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        synchronized (downloadListeners) {
            downloadListeners.remove(listener);
        }
    }

    public List<DownloadListener> getDownloadListeners() {
        synchronized (downloadListeners) {
            // Returns a copy, so callers can iterate it without the lock while listeners are added
            // or removed.
            return new ArrayList<DownloadListener>(downloadListeners);
        }
    }

    /**
     * 下载列表有增加, 通知下载管理界面
     */
    public void notifyDownloadListChanged(List ids) {
        List<DownloadListener> listeners;
        // The snapshot is taken under the lock and the callbacks run outside it. A listener can
        // therefore add or remove listeners during onAddDownloadBean without a
        // ConcurrentModificationException.
        synchronized (downloadListeners) {
            listeners = new ArrayList<DownloadListener>(downloadListeners);
        }
        for (DownloadListener l : listeners) {
            l.onAddDownloadBean(ids);
        }
    }

    public void showDownloadToast(String msg) {
        // A null message falls back to the str_download_begin_tips resource.
        Toast.makeText(this, msg != null ? msg : getString(R.string.str_download_begin_tips),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 在后台线程执行(数据库等耗时操作)
     */
    public synchronized void runTask(Runnable task) {
        // The method lock ensures only one executor is created; its single thread runs tasks one
        // at a time in submission order.
        if (taskExecutor == null) {
            taskExecutor = Executors.newSingleThreadExecutor();
        }
        taskExecutor.execute(task);
    }

    public void setDownloadOnlyOnWifi(boolean onlyOnWifi) {
        downloadOnlyOnWifi = onlyOnWifi;
    }

    public void setLoggedIn(boolean loggedIn) {
        // Only logging out has an effect, and the broadcast is sent only if an account was held.
        // The database is not touched, so a later refreshLoginAccount reloads the stored account.
        if (!loggedIn && loginAccount != null) {
            loginAccount = null;
            sendBroadcast(new Intent(LOGIN_ACTION));
        }
    }

    public void setLoginInfo(UserInfo info) {
        // Unlike setLoggedIn, this sends no LOGIN_ACTION broadcast.
        loginAccount = info;
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().clearCache();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        this.getContentResolver().unregisterContentObserver(loginObserver);        
        Logger.info(TAG, "onTerminate");
    }

}

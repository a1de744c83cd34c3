/*
 * Main screen with action-bar tabs: home, play records, collections and, unless downloads are
 * disabled for the channel, download manager. Each tab uses a TabChangeListener bound to a
 * fragment tag and a container id. When downloads are enabled, LoadDataTask is posted one second
 * after creation. Back shows an exit confirmation dialog instead of closing at once. onDestroy
 * decides whether downloads keep running: they do only on Wi-Fi, with at least one active
 * download, and with background downloading enabled. In every other case the download service is
 * stopped and download state is saved to the database.
 */
package com.netease.vopen.tablet.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;

import common.log.Logger;
import stats.StatisticsHelper;
import vopen.api.ApiCallback;
import vopen.app.BaseApplication;
import vopen.db.DbApi;
import vopen.db.DownloadDao;
import vopen.db.DownloadInfo;
import vopen.db.DownloadStatus;
import vopen.download.DownloadService;

public class VopenMainActivity extends BaseSearchVopenActivity {
    private static final String TAG = "VopenMainActivity";
    FragmentManager fragmentManager;

    VopenApplication app;

    /**
     * Starts at -1. This file never assigns it a request id.
     */
    int versionRequestId = -1;

    /**
     * Dialog id passed to showDialog and handled in onCreateDialog.
     */
    public static final int DIALOG_EXIT = 0;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Logger.info(TAG, "onCreate");
        app = (VopenApplication) getApplication();
        fragmentManager = getSupportFragmentManager();

        // Tab navigation must be set before tabs are added for them to appear as tabs.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(false);
        
        actionBar.addTab(actionBar
                .newTab()
                .setText(R.string.str_actioinbar_tab_home_page)
                .setTabListener(
                        new TabChangeListener(this,
                                "vopen_home_page_fragment_tag",
                                R.id.frame_home_page_fragment)));
        
        actionBar
                .addTab(actionBar
                        .newTab()
                        .setText(R.string.str_actioinbar_tab_play_record)
                        .setTabListener(
                                new TabChangeListener(this,
                                        "vopen_paly_record_fragment_tag",
                                        R.id.frame_play_record_fragment)));

        actionBar.addTab(actionBar
                .newTab()
                .setText(R.string.str_actioinbar_tab_my_collect)
                .setTabListener(
                        new TabChangeListener(this,
                                "vopen_my_collect_fragment_tag",
                                R.id.frame_my_collect_fragment)));

        // test if open download
        if (!ChannelConfig.isDownloadDisabled()) {
            actionBar
                    .addTab(actionBar
                            .newTab()
                            .setText(R.string.str_actioinbar_tab_download_manager)
                            .setTabListener(
                                    new TabChangeListener(
                                            this,
                                            "vopen_download_manager_fragment_tag",
                                            R.id.frame_download_manager_fragment)));
        }
        
        if (!ChannelConfig.isDownloadDisabled()) {
            Handler handler = new Handler();
            // delayedCheckTask is an instance field, initialized when the activity is constructed,
            // so it is non-null when posted here. The handler belongs to the main thread's looper,
            // so the task runs on the UI thread after about 1000 ms.
            handler.postDelayed(delayedCheckTask, 1000);
        }
    }

    private Runnable delayedCheckTask = new LoadDataTask(this);

    ApiCallback dataListener = new VersionInfoCallback(this);

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        switch (id) {
            case DIALOG_EXIT:
                builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(R.string.confirm,
                        new FinishClickListener(this))
                        .setNegativeButton(R.string.cancel,
                                new NoOpClickListener(this))
                        .setMessage(R.string.msg_exit);

                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");

        // All three conditions must hold for downloads to keep running. For example, on Wi-Fi with
        // 2 active downloads but background downloading off, the else branch runs and everything
        // is paused.
        boolean mIsWifiReady = ConnectivityUtil.isWifiConnected(this);
        int activeCount = DownloadDao.getActiveDownloadCount(this);
        
        if (mIsWifiReady && activeCount > 0 && ConnectivityUtil.isBackgroundDownloadEnabled(this)) {
            // Active downloads will continue.
            app.releaseCourseList();
            StatisticsHelper.onAppExit(getApplicationContext());
        } else {
            Intent intent = new Intent(app, DownloadService.class);
            // Stops the download service before its current item is recorded, so the saved state
            // is not overwritten by a running download.
            app.stopService(intent);

            int id = BaseApplication.getCurrentDownloadId();
            // A negative id means there is no current download, so nothing is written for it.
            if (id >= 0) {
                DownloadInfo info = new DownloadInfo();
                // The interrupted item is marked as waiting, not paused, and gets its last known
                // sizes.
                info.status = DownloadStatus.DOWNLOAD_WAITTING;
                
                int totalSize = BaseApplication.getCurrentTotalSize();
                int downloadedSize = BaseApplication.getCurrentDownloadedSize();

                // A size is copied only when it is positive. Otherwise the field keeps the value
                // the new DownloadInfo was created with, so a zero from the application does not
                // erase a stored size.
                if (totalSize > 0) {
                    info.totalSize = totalSize;
                }
                if (downloadedSize > 0) {
                    info.downloadSize = downloadedSize;
                }

                info.id = String.valueOf(id);

                DbApi.updateDownload(this, info);
            }

            // Runs after the current item is updated, and covers every other active download.
            DbApi.pauseActiveDownloads(this);
            app.releaseCourseList();
            StatisticsHelper.onAppExit(getApplicationContext());

            Handler handler = new Handler();
            // Posted on a new main-thread Handler with a 2000 ms delay, so it runs after this
            // activity's teardown has returned.
            handler.postDelayed(new PackageInitTask(this), 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back, so the activity only closes through the dialog's
                // confirm button.
                showDialog(DIALOG_EXIT);
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}

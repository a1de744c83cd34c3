/*
 * Adds one course to the favourites or removes it, starting as soon as the fragment is created
 * with a CollectInfo and a type. An add is written only to the local database when there is no
 * account or when the device is offline. Otherwise the add goes to the server through ApiClient. A
 * removal is done locally when there is no account or no connection. It is sent to the server only
 * when an account is online and a local row exists. Server replies arrive on syncListener, which
 * is registered in onCreate and removed in onDestroy, where the pending request is also cancelled.
 * A successful local change refreshes the Refreshable and broadcasts ACTION_COLLECT_CHANGED.
 */
package com.netease.vopen.tablet.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.util.activity.BaseFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;
import com.netease.util.StringUtils;
import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.db.CollectInfo;
import vopen.db.DbApi;
import vopen.db.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏操作界面
 * 
 * 
 */
public class DoCollectFragment extends BaseFragment {
    public static final String TAG = "DoCollectFragment";

    public static final int COLLECT_TYPE_ADD = 1;

    public static final int COLLECT_TYPE_REMOVE = 2;

    public static final String ACTION_COLLECT_CHANGED = "com.netease.vopen.tablet.docollect";

    private CollectInfo collectInfo;

    /**
     * Only COLLECT_TYPE_ADD takes the add path in applyCollect; any other value is treated as a
     * removal there. syncCollect, however, sends a request only for ADD or REMOVE.
     */
    int collectType;

    private DoCollectFragment self;

    ProgressDialog progressDialog;

    private Refreshable callback;

    private String userId;

    private ApiCallback syncListener = new DoCollectStoreCallback(this);

    /**
     * Id of the pending ApiClient request, which cancelSync cancels; it is 0 until a request has
     * been made.
     */
    int taskId;

    /**
     * Leaves collectInfo null, so onCreate does no work.
     */
    public DoCollectFragment() {

    }

    public DoCollectFragment(CollectInfo collectInfo, int collectType) {
        this.collectInfo = collectInfo;
        this.collectType = collectType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Work starts only when a CollectInfo was passed in; a fragment made with the no-arg
        // constructor does nothing.
        if (collectInfo != null) {
            self = this;
            // userId stays null when nobody is logged in.
            UserInfo info = ((VopenApplication) VopenApplication.getInstance()).getLoginInfo();
            if (info != null) {
                userId = info.account;
            }
            ApiClient.getInstance().addCallback(syncListener);// add callback
            applyCollect();
        }
    }

    private void applyCollect() {
        // An add stamps collectTime with the current time, and for an account it records whether
        // the device was online. A local removal reports success only if a row existed. An online
        // account removal with no local row does nothing.
        boolean validAccount = !TextUtils.isEmpty(collectInfo.account);
        boolean online = ConnectivityUtil.isConnected(self.getActivity());
        if (collectType == COLLECT_TYPE_ADD) {
            collectInfo.collectTime = StringUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            if (validAccount) {
                collectInfo.online = online;
            }
            if (!validAccount || !online) {
                saveLocal();
                Tips(R.string.msg_do_collect_success);
                notifyChanged();
            } else {
                syncCollect();
            }
        } else {
            boolean bCollected = isCollected();
            if (!validAccount) {
                if (removeLocalCollect()) {
                    notifyChanged();
                    Tips(R.string.msg_cancel_collect_success);
                }
            } else {
                if (!online) {
                    if (removeLocalCollect()) {
                        notifyChanged();
                        Tips(R.string.msg_cancel_collect_success);
                    }
                } else if (bCollected) {
                    syncCollect();
                }
            }
        }
    }

    /**
     * Looks up by plid alone when account is empty, and by plid and account otherwise; the cursor
     * is always closed before returning.
     */
    private boolean isCollected() {
        Cursor c;
        boolean isCollected = false;
        if (StringUtils.isEmpty(collectInfo.account)) {
            c = DbApi.queryCourseByPlid(getActivity(), collectInfo.plid);
        } else {
            c = DbApi.queryCourseInfo(getActivity(), collectInfo.plid, collectInfo.account);
        }
        if (c != null && c.getCount() > 0) {
            isCollected = true;
        }
        if (c != null) {
            c.close();
        }
        return isCollected;
    }

    /**
     * Updates an existing row or inserts a new one, using the account or no-account DbApi methods
     * to match isCollected's lookup.
     */
    final void saveLocal() {
        boolean isCollected = isCollected();
        if (StringUtils.isEmpty(collectInfo.account))// 本地
        {
            if (isCollected) {
                DbApi.updateCourseWithoutUser(getActivity(), collectInfo);
            } else {
                DbApi.insertCourseWithoutUser(getActivity(), collectInfo);
            }
        } else// 帐号相关
        {
            if (isCollected) {
                DbApi.updateCourse(getActivity(), collectInfo);
            } else {
                DbApi.insertCourse(getActivity(), collectInfo);
            }
        }
    }

    /**
     * Returns whether a row existed before the delete, which callers use to decide whether to
     * report success.
     */
    private boolean removeLocalCollect() {
        boolean isCollected = isCollected();
        if (StringUtils.isEmpty(collectInfo.account))// 本地
        {
            if (isCollected) {
                DbApi.deleteCourseByPlid(getActivity(), collectInfo.plid);
            }
        } else// 帐号相关
        {
            if (isCollected) {
                DbApi.deleteCourseForUser(getActivity(), collectInfo.account, collectInfo.plid);
            }
        }
        return isCollected;
    }

    /**
     * Any previous request is cancelled first, so only the newest taskId is live. The progress
     * dialog is created once and reused; it is indeterminate and cancellable, and a cancel is
     * handled by DoCollectCancelListener.
     */
    private void syncCollect() {
        cancelSync();
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(self.getActivity(), "",
                    self.getActivity().getString(R.string.msg_sync_data),
                    true, true);
            progressDialog
                    .setOnCancelListener(new DoCollectCancelListener(this));
        }
        if (collectType == COLLECT_TYPE_ADD) {
            taskId = ApiClient.getInstance().addCollect(collectInfo.account, collectInfo.plid, userId);
        } else if (collectType == COLLECT_TYPE_REMOVE) {
            List<String> plids = new ArrayList<String>();
            plids.add(collectInfo.plid);
            taskId = ApiClient.getInstance().removeCollects(self.getActivity(), collectInfo.account, plids, userId);
        }
    }

    /**
     * getActivity() must still be attached here, because the broadcast is sent through it.
     */
    final void notifyChanged() {
        if (callback != null) {
            callback.refresh();
        }
        getActivity().sendBroadcast(new Intent(ACTION_COLLECT_CHANGED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSync();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ApiClient.getInstance().removeCallback(syncListener);
    }

    public void cancelSync() {
        ApiClient.getInstance().cancelRequest(taskId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setListener(Refreshable callback) {
        this.callback = callback;
    }
}

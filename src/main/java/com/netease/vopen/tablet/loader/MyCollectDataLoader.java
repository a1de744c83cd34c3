/*
 * Loads locally stored CollectModelInfo entries off the main thread for a given user id and login
 * flag, and keeps the result in mList. When the loader starts again it hands back the kept list
 * instead of querying again. A load is forced only when nothing is kept. Stopping the loader
 * cancels any running load, and canceled or reset results are cleared in place.
 */
package com.netease.vopen.tablet.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import common.log.Logger;
import com.netease.vopen.model.CollectModelInfo;
import com.netease.vopen.task.CollectDataTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载本地收藏数据
 */
public class MyCollectDataLoader extends AsyncTaskLoader<List<CollectModelInfo>> {
    private Context mContext;
    private List<CollectModelInfo> mList;
    private boolean isLogin;
    private String userid;

    public MyCollectDataLoader(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The first param is read as the login flag and the second as the user id. With no params, the
     * flag stays false and the id stays null.
     */
    public MyCollectDataLoader(Context context, Object... params) {
        this(context);
        Logger.e("loader MyCollectDataLoader()");
        if (params == null || params.length <= 0) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            Logger.e("MyCollectDataLoader params:" + params[i]);
        }
        isLogin = (Boolean) params[0];
        userid = (String) params[1];
    }

    @Override
    public List<CollectModelInfo> loadInBackground() {
        // A null query result is replaced by an empty list, so this method never returns null.
        mList = CollectDataTask.getAllLocalData(mContext.getContentResolver(), userid, isLogin);
        if (mList == null) {
            mList = new ArrayList<CollectModelInfo>();
        }
        Logger.e("loader loadInBackground()");
        return mList;
    }

    @Override
    public void deliverResult(List<CollectModelInfo> mList) {
        // After a reset the incoming list is emptied before it is stored.
        if (isReset()) {
            if (mList != null) {
                onReleaseResources(mList);
            }
        }
        this.mList = mList;
        // Results are passed on only while the loader is started. Otherwise they are just kept for
        // the next onStartLoading.
        if (isStarted()) {
            super.deliverResult(mList);
        }
        Logger.e("loader deliverResult()");
    }

    @Override
    protected void onStartLoading() {
        if (mList != null) {
            deliverResult(mList);
        }
        Logger.e("loader onStartLoading()");
        if (mList == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        Logger.e("loader onStopLoading()");
        cancelLoad();
    }

    @Override
    public void onCanceled(List<CollectModelInfo> mList) {
        super.onCanceled(mList);
        onReleaseResources(mList);
        Logger.e("loader onCanceled()");
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mList != null) { 
            onReleaseResources(mList); 
          }
        Logger.e("loader onReset()");
    }

    /**
     * Releasing means calling clear() on the list, which also empties it for any other holder of
     * the same list object.
     */
    protected void onReleaseResources(List<CollectModelInfo> mList) {
        if (mList != null)
            mList.clear();
    }
}

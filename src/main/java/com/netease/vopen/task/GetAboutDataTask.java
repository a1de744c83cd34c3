/*
 * Downloads the about page as a string with a single GET request and returns it as the task
 * result, or null on failure.
 */
package com.netease.vopen.task;

import android.content.Context;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.task.BaseDataAsyncTask;

/**
 * 获取关于信息的异步任务
 */
public class GetAboutDataTask extends BaseDataAsyncTask<Void, Void, String> {
    private static final String TAG = "GetAboutDataTask";

    public GetAboutDataTask(Context context, int flag,
            DataAsyncCallback callback) {
        super(context, flag, callback);
    }

    @Override
    protected String doInBackground(Void... params) {
        String courseJson = null;
        String mUrl = "http://v.163.com/special/open_roster/";
        Logger.i("url is " + mUrl);
        // Any exception is logged and leaves the result null. The HTTP client is closed in finally
        // either way.
        try {
            courseJson = HttpUtils.getHttpStringResult(getHttpClient(), mUrl,
                    null, "GET");
        } catch (Exception e) {
            Logger.e(TAG, "doInBackground error!!!", e);
        } finally {
            closeHttpClient();
        }
        return courseJson;
    }
}

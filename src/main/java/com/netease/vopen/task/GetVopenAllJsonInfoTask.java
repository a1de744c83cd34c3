/*
 * Fetches the full course list JSON with one GET request and returns the raw string, or null if
 * the request throws.
 */
package com.netease.vopen.task;

import android.content.Context;
import android.text.TextUtils;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.task.BaseDataAsyncTask;

/**
 * 获取所有Vopen JSON 信息的异步任务
 */
public class GetVopenAllJsonInfoTask extends
        BaseDataAsyncTask<Void, Void, String> {
    private static final String TAG = "GetVopenAllJsonInfoTask";

    public GetVopenAllJsonInfoTask(Context context, int flag,
            DataAsyncCallback callback) {
        super(context, flag, callback);
    }

    @Override
    protected String doInBackground(Void... params) {
        String courseJson = null;
        String mUrl = "http://so.v.163.com/movie/2/getPlaysForAndroid.htm";

        // mUrl is a non-empty literal, so this check always passes.
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                courseJson = HttpUtils.getHttpStringResult(getHttpClient(),
                        mUrl, null, "GET");
                // Logs the whole response body at error level.
                Logger.e(TAG, courseJson);
            } catch (Exception e) {
                Logger.e(TAG, "doInBackground error!!!", e);
            } finally {
                closeHttpClient();
            }
        }

        return courseJson;
    }

   

}

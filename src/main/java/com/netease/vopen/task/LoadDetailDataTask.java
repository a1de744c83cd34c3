/*
 * Gets one course's episode list JSON either from the network by course id, through
 * doInBackground, or from the local detail table, through getLocalData. Both return null when
 * nothing is obtained.
 */
package com.netease.vopen.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.task.BaseDataAsyncTask;
import vopen.db.VopenContentProvider;

/**
 * 获得同一期课程列表JSON信息
 * 
 */
public class LoadDetailDataTask extends BaseDataAsyncTask<String, Void, String> {
    private static final String TAG = "LoadDetailDataTask";

    public LoadDetailDataTask(Context context, int flag, DataAsyncCallback callback) {
        super(context, flag, callback);
    }

    /**
     * The argument is substituted into the %s path segment of a fixed URL pattern.
     */
    private String getUrl(String arg) {
        return String
        .format("http://so.v.163.com/movie/%s/getMoviesForAndroid.htm", arg);
    }

    @Override
    protected String doInBackground(String... params) {
        String courseJson = null;
        String mUrl = "";
        // A null first parameter gives a null result with no request.
        if (params[0] != null) {
            mUrl = getUrl(params[0]);
            Logger.e(TAG + " " + mUrl);
            // The formatted URL is never empty, so this check always passes.
            if (!TextUtils.isEmpty(mUrl)) {
                try {
                    courseJson = HttpUtils.getHttpStringResult(getHttpClient(), mUrl, null,
                            "GET");
                } catch (Exception e) {
                    Logger.e(TAG, "doInBackground error!!!", e);
                } finally {
                    closeHttpClient();
                }
            }
        }
        return courseJson;
    }

    /**
     * Returns course_content from the first detail row whose course_plid matches, or null when no
     * row matches or the query throws. Exceptions are printed and swallowed, and the cursor is
     * always closed.
     */
    public static String getLocalData(ContentResolver contentResolver, String plid) {

        String localData = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    VopenContentProvider.VopenDetailHelper.getUri(),
                    null, "course_plid = ? ", new String[] {
                            plid
                    }, null);
            if (cursor != null && cursor.moveToFirst()) {
                localData = cursor.getString(cursor
                        .getColumnIndex("course_content"));
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return localData;
    }

}

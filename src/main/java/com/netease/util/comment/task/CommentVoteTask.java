/*
 * Sends a fire-and-forget POST to the URL given as the first task argument, with one referer
 * header and a single fixed parameter. The response is discarded and doInBackground always yields
 * null, so callers learn nothing about success.
 */
package com.netease.util.comment.task;

import android.content.Context;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.task.BaseDataAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class CommentVoteTask extends BaseDataAsyncTask<String, Void, Void> {

    private static final String TAG = "CommentVoteTask";

    public CommentVoteTask(Context context, int what, DataAsyncCallback callback) {
        super(context, what, callback);
    }

    @Override
    protected Void doInBackground(String... params) {
        // With no arguments, no request is made.
        if (params != null && params.length > 0) {
            try {
                String commnetUrl = params[0];
                Header headers[] = new BasicHeader[1];
                headers[0] = new BasicHeader("referer", "http://v.163.com");

                // post data
                List<NameValuePair> plist = new ArrayList<NameValuePair>();
                plist.add(new BasicNameValuePair("http.protocol.expect-continue", "false"));
                // Any response from this call is ignored.
                HttpUtils.doHttpExecute(HttpUtils.getHttpClient(mContext), commnetUrl, plist, headers, "POST", null);

            } catch (Exception e) {
                // Errors are only logged, and the task still returns null.
                Logger.e(TAG, "doInBackground error!!!", e);
            } finally {
                // Runs whether or not the request threw.
                closeHttpClient();
            }
        }
        return null;
    }

}

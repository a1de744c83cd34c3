/*
 * Sends user feedback as a form POST on a background thread and reports the outcome as an integer.
 * The result is 0 when the request completes without an exception, and -1 when the first argument
 * is null or the request throws.
 */
package com.netease.vopen.task;

import android.content.Context;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.task.BaseDataAsyncTask;
import com.netease.vopen.model.FeedBackInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostFeedBackTask extends BaseDataAsyncTask<FeedBackInfo, Void, Integer> {
    private static final String TAG = "PostFeedBackTask";

    public PostFeedBackTask(Context context, int taskType, DataAsyncCallback callback) {
        super(context, taskType, callback);
    }

    @Override
    protected Integer doInBackground(FeedBackInfo... params) {
       // Only the first argument is read; any further FeedBackInfo values are ignored.
       if (params[0] == null) {
           return -1;
       }
       FeedBackInfo fInfo = params[0];
       
       String url = "http://feedback.example/bbs/bbs_news/3g/feedback.do";
       Logger.i("url is " + url);
       
       List<NameValuePair> postParams = new ArrayList<NameValuePair>();
       BasicNameValuePair pair1 = new BasicNameValuePair("boardid", "videofeedback");
       postParams.add(pair1);
       
       BasicNameValuePair pair2 = new BasicNameValuePair("title", fInfo.mTitle);
       postParams.add(pair2);
       
       BasicNameValuePair pair3 = new BasicNameValuePair("comment", fInfo.mMessage);
       postParams.add(pair3);
    
       // Email is optional and is sent only when it is non-null and non-empty.
       if (fInfo.mEmail  != null && !"".equals(fInfo.mEmail)) {
           BasicNameValuePair pair4 = new BasicNameValuePair("email", fInfo.mEmail);
           postParams.add(pair4);
       }
       
       int error = 0;
       
       try {
           // The response is not inspected, so any reply that does not throw counts as success.
           HttpUtils.doHttpExecute(getHttpClient() , url, postParams, null, "POST", null);
       } catch (Exception e) {
           Logger.e(TAG, "doInBackground error!!!", e);
           error = -1;
       } finally{
           // Closed in finally so the client is released whether the POST succeeds or throws.
           closeHttpClient();
       }
       
       return error;
    }
    
}

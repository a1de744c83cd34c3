/*
 * Sends a feedback report as an HTTP GET on a background thread, with the caller's name-value
 * pairs GBK-encoded into the query string of a fixed endpoint. It yields true only for status 200;
 * a null list, any other status or any exception gives false after logging.
 */
package com.netease.vopen.task;

import android.content.Context;
import android.util.Log;

import com.netease.util.task.BaseDataAsyncTask;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckErrorTask extends BaseDataAsyncTask<ArrayList<NameValuePair>, Object, Boolean>{
    private static final String TAG = "CheckErrorTask";
    public static final String FEEDBACKURL = "http://so.v.example/movie/store/feedback.do";
    public CheckErrorTask(Context context, int what, DataAsyncCallback callback) {
        super(context, what, callback);
    }

    @Override
    protected Boolean doInBackground(ArrayList<NameValuePair>... params) {
        HttpClient httpclient = null;
        try {
            // Only the first argument is read; calling with no arguments throws here and is caught
            // below, giving false.
            ArrayList<NameValuePair> lp = params[0];
            if(lp == null) {
                return false;
            }
            // Pairs (a, "1") and (b, "x y") give "...feedback.do?a=1&b=x+y".
            StringBuffer url = new StringBuffer(FEEDBACKURL).append("?").append(URLEncodedUtils.format(lp, "GBK"));
            HttpGet httpRequest = new HttpGet(url.toString());
            httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            int status = httpResponse.getStatusLine().getStatusCode();
            if (status ==200) {
                return true;
            } else {
                Log.e(TAG,"post error feedback error!!! status=" + status);
            }
        }catch(Exception e) {
            Log.e(TAG, "post error feedback error!!!",e);
        } finally {
            // The client is still null when the list was null or an exception came before it was
            // built.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return false;
    }

}

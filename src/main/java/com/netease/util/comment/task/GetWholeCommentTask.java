/*
 * Loads the full data for one comment thread. A CommentInfo supplies the reply and post ids, which
 * fill a fixed URL template. A GET then returns JSON that is parsed into a
 * OneWholeCommentBuildingInfo and handed back as the task result. Any exception yields null, so
 * null means either no usable input or a failed request.
 */
package com.netease.util.comment.task;

import android.content.Context;
import android.text.TextUtils;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.comment.model.CommentInfo;
import com.netease.util.comment.model.OneWholeCommentBuildingInfo;
import com.netease.util.task.BaseDataAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetWholeCommentTask extends BaseDataAsyncTask<CommentInfo, Void, OneWholeCommentBuildingInfo> {

    private static final String TAG = "GetWholeCommentTask";

    public GetWholeCommentTask(Context context, int what, DataAsyncCallback callback) {
        super(context, what, callback);
    }

    private String getUrl(String baseUrl, CommentInfo paramObj) {
        // The placeholders take a fixed board name, then mReplyId and mPId joined by an
        // underscore; for example, ids 12 and 34 give a path ending in /video_bbs/12_34.
        return String.format(baseUrl, new Object[] {"video_bbs", paramObj.mReplyId, paramObj.mPId,});
    }

    @Override
    protected OneWholeCommentBuildingInfo doInBackground(CommentInfo... params) {
        OneWholeCommentBuildingInfo reInfo = null;
        // A null first argument skips the request and returns null.
        if (params[0] != null) {
            CommentInfo paramInfo = params[0];
            String commnetUrl = getUrl("http://comment.api.163.com/api/json/post/load/%s/%s_%s", paramInfo);
            Logger.i("commnetUrl is " + commnetUrl);
            if (!TextUtils.isEmpty(commnetUrl)) {
                try {
                    reInfo = new OneWholeCommentBuildingInfo();
                    // post data
                    List<NameValuePair> plist = new ArrayList<NameValuePair>();
                    plist.add(new BasicNameValuePair("http.protocol.expect-continue", "false"));
                    JSONObject jobj = HttpUtils.getHttpJSONObjectResult(getHttpClient(), commnetUrl, plist, "GET");
                    reInfo.readFromJSONObject(jobj);
                } catch (Exception e) {
                    Logger.e(TAG, "doInBackground error!!!", e);
                    // Discards the partly filled object so callers see null rather than incomplete
                    // data.
                    reInfo = null;
                } finally {
                    closeHttpClient();
                }
            }
        }
        return reInfo;
    }

}

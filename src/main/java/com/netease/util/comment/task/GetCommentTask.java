package com.netease.util.comment.task;

import android.content.Context;
import android.text.TextUtils;

import com.netease.util.HttpUtils;
import com.netease.util.comment.fragment.HotNewCommentsFragment;
import common.log.Logger;
import com.netease.util.comment.model.CommentBuildingListInfo;
import com.netease.util.comment.model.CommentInfo;
import com.netease.util.task.BaseDataAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetCommentTask extends BaseDataAsyncTask<CommentInfo, Void, CommentBuildingListInfo> {

    private static final String TAG = "GetCommentTask";
    /**
     * The constructor always overwrites this. Any value other than the hot-comment code selects
     * the newest-comment URL.
     */
    private int mWhat = HotNewCommentsFragment.TASK_LOAD_HOT_COMMENT_DATA;

    public GetCommentTask(Context context, int what, DataAsyncCallback callback) {
        super(context, what, callback);
        this.mWhat = what;
    }

    /**
     * Fills the seven %s slots in order, with the last three fixed. For example, reply id "abc",
     * start 0 and end 10 give ".../video_bbs/abc/0/10/10/2/2".
     */
    private String getUrl(String baseUrl, CommentInfo paramObj) {
        return String.format(baseUrl, new Object[] {"video_bbs", paramObj.mReplyId, paramObj.mCommonStart,
                paramObj.mLatestEnd, 10, 2, 2});
    }

    @Override
    protected CommentBuildingListInfo doInBackground(CommentInfo... params) {
        CommentBuildingListInfo reInfo = null;
        // Callers must pass at least one argument, because an empty array throws here.
        if (params[0] != null) {
            CommentInfo paramInfo = params[0];
            String commnetUrl = "";
            if (mWhat == HotNewCommentsFragment.TASK_LOAD_HOT_COMMENT_DATA) {
                // 热门跟帖
                commnetUrl = getUrl("http://comment.api.163.com/api/json/post/list/hot/%s/%s/%s/%s/%s/%s/%s",
                        paramInfo);
            } else {
                // 最新跟帖
                commnetUrl = getUrl(
                        "http://comment.api.163.com/api/json/post/list/normal/%s/%s/desc/%s/%s/%s/%s/%s", paramInfo);
            }
            Logger.i("commnetUrl is " + commnetUrl);
            if (!TextUtils.isEmpty(commnetUrl)) {
                try {
                    reInfo = new CommentBuildingListInfo();
                    // post data
                    List<NameValuePair> plist = new ArrayList<NameValuePair>();
                    plist.add(new BasicNameValuePair("http.protocol.expect-continue", "false"));
                    JSONObject jobj =
                            HttpUtils.getHttpJSONObjectResult(getHttpClient(), commnetUrl, plist, "GET");
                    reInfo.readFromJSONObject(jobj);
                } catch (Exception e) {
                    Logger.e(TAG, "doInBackground error!!!", e);
                    reInfo = null;
                } finally {
                    // The client is closed on every path through the try block.
                    closeHttpClient();
                }
            }
        }
        return reInfo;
    }

}

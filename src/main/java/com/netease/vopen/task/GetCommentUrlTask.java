/*
 * Takes a picture request URL and a comment page URL. It fetches the first as plain text and
 * stores it as mCommentPicUrl, then asks for a short link for the second through
 * ShareDialog.getShortUrl and stores the "shortURL" field of the JSON reply. Both requests share
 * one client, which is closed at the end.
 */
package com.netease.vopen.task;

import android.content.Context;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.comment.model.CommentUrlInfo;
import com.netease.util.http.AndroidHttpClient;
import com.netease.util.task.BaseDataAsyncTask;
import com.netease.vopen.tablet.view.ShareDialog;

import org.json.JSONObject;

/**
 * 获取分享评论用的图片地址和短链接
 */
public class GetCommentUrlTask extends BaseDataAsyncTask<String, Void, CommentUrlInfo> {
    private static final String TAG = "GetCommentUrlTask";

    public GetCommentUrlTask(Context context, int flag, DataAsyncCallback callback) {
        super(context, flag, callback);
    }

    @Override
    protected CommentUrlInfo doInBackground(String... params) {
        CommentUrlInfo info = null;
        // With fewer than two parameters no request is made and the result is null.
        if (params == null || params.length < 2) {
            return info;
        }
        AndroidHttpClient mClient = getHttpClient();
        // info is created before any request, so a failure returns partial data. For example, if
        // the short-link request throws, the picture URL is kept and mCommentUrl stays unset.
        try {
            info = new CommentUrlInfo();
            String picUrl = params[0];
            String commentUrl = params[1];
            Logger.e("GetCommentUrlTask " + commentUrl);

            String result = HttpUtils.getHttpStringResult(mClient, picUrl, null, "GET");
            if (result != null) {
                info.mCommentPicUrl = result;
            }

            String longUrl = commentUrl;
            JSONObject obj = HttpUtils.getHttpJSONObjectResult(mClient, ShareDialog.getShortUrl(longUrl), null,
                    "GET");
            if (obj != null) {
                String shortUrl = obj.getString("shortURL");
                info.mCommentUrl = shortUrl;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        } finally {
            closeHttpClient();
        }
        return info;
    }

}

/*
 * Posts a new comment. The caller's PostCommentInfo is completed with the app name as nickname and
 * a non-hidden flag, logged field by field, then sent as form parameters to a fixed insert
 * endpoint. The JSON reply is reduced to a PostCommentStatus holding the server code and, when
 * that code is not "1", its error message. A null result means no input or an exception.
 */
package com.netease.util.comment.task;

import android.content.Context;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.comment.model.PostCommentInfo;
import com.netease.util.task.BaseDataAsyncTask;
import com.netease.vopen.tablet.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PostCommentTask extends BaseDataAsyncTask<PostCommentInfo, Void, PostCommentTask.PostCommentStatus> {

    private static final String TAG = "PostCommentTask";

    public class PostCommentStatus {
        /**
         * The server's code string; it stays null when the reply lacks a code.
         */
        public String mCodeStatus;
        /**
         * Set only for codes other than "1".
         */
        public String mMessage;
    }

    public PostCommentTask(Context context, int what, DataAsyncCallback callback) {
        super(context, what, callback);
    }

    @Override
    protected PostCommentStatus doInBackground(PostCommentInfo... params) {
        PostCommentStatus pStatus = null;
        if (params[0] != null) {
            PostCommentInfo postInfo = params[0];
            // Overwrites the caller's object, so these two fields keep the new values after the
            // task runs.
            postInfo.mNickname = mContext.getResources().getString(R.string.app_name);
            postInfo.mHidename = "false";
            String url = "http://comment.api.163.com/api/jsonp/post/insert";
            Logger.i("url is " + url);
            Logger.i("mBoard:" + postInfo.mBoard);
            Logger.i("mBody:" + postInfo.mBody);
            Logger.i("mHidename:" + postInfo.mHidename);
            Logger.i("mIp:" + postInfo.mIp);
            Logger.i("mNickname:" + postInfo.mNickname);
            Logger.i("mQuote:" + postInfo.mQuote);
            Logger.i("mThreadid:" + postInfo.mThreadid);
            Logger.i("mUserid:" + postInfo.mUserid);
            Logger.i("mReplyWithQuote:" + postInfo.mReplyWithQuote);
            try {
                pStatus = new PostCommentStatus();
                // post data
                List<NameValuePair> plist = new ArrayList<NameValuePair>();
                plist.add(new BasicNameValuePair("board", postInfo.mBoard));
                plist.add(new BasicNameValuePair("threadid", postInfo.mThreadid));
                // The quote parameter is sent only for quoted replies; otherwise it is left out
                // entirely rather than sent empty.
                if (postInfo.mReplyWithQuote) {
                    plist.add(new BasicNameValuePair("quote", postInfo.mQuote));
                }
                plist.add(new BasicNameValuePair("body", postInfo.mBody));
                plist.add(new BasicNameValuePair("userid", postInfo.mUserid));
                plist.add(new BasicNameValuePair("nickname", postInfo.mNickname));
                plist.add(new BasicNameValuePair("ip", postInfo.mIp));
                plist.add(new BasicNameValuePair("hidename", postInfo.mHidename));
                JSONObject jsonObj =
                        HttpUtils.getHttpJSONObjectResult(getHttpClient(), url, plist, "POST");
                // A null reply or a missing code leaves both status fields null, yet a non-null
                // status is still returned.
                if (jsonObj != null && !jsonObj.isNull("code")) {
                    String code = jsonObj.getString("code");
                    pStatus.mCodeStatus = code;
                    if (!"1".equals(code)) {
                        // getString throws if errMsg is absent, which lands in the catch and turns
                        // the whole result into null.
                        String message = jsonObj.getString("errMsg");
                        pStatus.mMessage = message;
                    }
                }
                Logger.i("code:" + pStatus.mCodeStatus);
                Logger.i("message:" + pStatus.mMessage);
            } catch (Exception e) {
                Logger.e(TAG, "doInBackground error!!!", e);
                // Drops the partly filled status so callers cannot mistake it for a server answer.
                pStatus = null;
            } finally {
                closeHttpClient();
            }
        }
        return pStatus;
    }

}

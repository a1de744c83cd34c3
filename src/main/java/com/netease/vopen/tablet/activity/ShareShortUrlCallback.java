package com.netease.vopen.tablet.activity;

import com.netease.util.StringUtils;

import com.netease.vopen.tablet.R;
import vopen.api.ApiCallback;

class ShareShortUrlCallback extends ApiCallback {

    final ShareActivity activity;

    ShareShortUrlCallback(ShareActivity a) {
        activity = a;
    }

    private void loadShareUrl() {
        if(!StringUtils.isEmpty(activity.pendingPicUrl) && !StringUtils.isEmpty(activity.pendingUrl)) {
            activity.mShareInfo.vid = "";
            activity.mShareInfo.imageUrl = "";
            activity.mShareInfo.content = activity.mShareInfo.content + " " +
                    activity.pendingUrl + " " + activity.pendingPicUrl +
                    "   " + activity.mContext.getString(R.string.share_reply_to);
            activity.mWebView.loadUrl(activity.buildShareUrl(activity.mShareInfo));
        }
    }

    @Override
    public void onGetCommentShortUrl(int taskId, String shortUrl) {
        if(taskId == activity.pageCacheId) {
            if(null == shortUrl) {
                activity.showToast(R.string.share_failed);
                activity.finish();
            } else {
                activity.pendingUrl = shortUrl;
                loadShareUrl();
            }
        }
    }

    @Override
    public void onGetCommentShortUrlError(int taskId, int errorCode, String error) {
        if(taskId == activity.pageCacheId) {
            activity.pendingUrl = null;
            activity.showToast(R.string.share_failed);
            activity.finish();
        }
    }

    @Override
    public void onGetPicShortUrl(int taskId, String shortUrl) {
        if(taskId == activity.infoCacheId) {
            if(null == shortUrl) {
                activity.showToast(R.string.share_failed);
                activity.finish();
            } else {
                activity.pendingPicUrl = shortUrl;
                loadShareUrl();
            }
        }
    }

    @Override
    public void onGetPicShortUrlError(int taskId, int errorCode, String error) {
        if(taskId == activity.infoCacheId) {
            activity.pendingPicUrl = null;
            activity.showToast(R.string.share_failed);
            activity.finish();
        }
    }
}

package com.netease.vopen.tablet.activity;

import base.util.StringUtils;

import com.netease.vopen.tablet.R;
import vopen.api.ApiCallback;

class ShareShortUrlCallback extends ApiCallback {

    final ShareActivity activity;

    ShareShortUrlCallback(ShareActivity a) {
        activity = a;
    }

    private void loadShareUrl() {
        if(!StringUtils.isEmpty(activity.pendingPicUrl) && !StringUtils.isEmpty(activity.pendingUrl)) {
            activity.shareInfo.url = "";
            activity.shareInfo.picUrl = "";
            activity.shareInfo.text = activity.shareInfo.text + " " +
                    activity.pendingUrl + " " + activity.pendingPicUrl +
                    "   " + activity.context.getString(R.string.share_reply_to);
            activity.webView.loadUrl(activity.buildShareUrl(activity.shareInfo));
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

/*
 * Handles the two short-URL responses a share screen waits for: one for the comment link and one
 * for the picture link. Each handler first compares the task id with the request id the activity
 * stored for it, so responses to other requests are ignored. A null URL or an error shows a
 * failure toast and finishes the activity. A valid URL is stored in the activity's matching
 * pending field. The share page loads only once both pending URLs are non-empty, so the two
 * responses may arrive in either order.
 */
package com.netease.vopen.tablet.activity;

import com.netease.util.StringUtils;

import com.netease.vopen.tablet.R;
import vopen.api.ApiCallback;

class ShareShortUrlCallback extends ApiCallback {

    final ShareActivity activity;

    ShareShortUrlCallback(ShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing until both pending URLs are set. It then clears vid and imageUrl, appends the
     * comment URL, the picture URL and the reply string to the existing share content, and loads
     * the URL built from that share info in the activity's web view.
     */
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
        if(taskId == activity.commentUrlRequestId) {
            // A null short URL is treated like the error callback: toast, then finish.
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
        if(taskId == activity.commentUrlRequestId) {
            activity.pendingUrl = null;
            activity.showToast(R.string.share_failed);
            activity.finish();
        }
    }

    @Override
    public void onGetPicShortUrl(int taskId, String shortUrl) {
        if(taskId == activity.picUrlRequestId) {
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
        if(taskId == activity.picUrlRequestId) {
            activity.pendingPicUrl = null;
            activity.showToast(R.string.share_failed);
            activity.finish();
        }
    }
}

/*
 * Web view client for the share screen. It hides the loading view when a page finishes, closes the
 * screen with a success toast when a share page reports success, and keeps every navigation inside
 * the same web view. The error, HTTP-auth and scale callbacks at most log, then defer to the
 * default handling.
 */
package com.netease.vopen.tablet.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.log.Logger;

import com.netease.vopen.tablet.R;

class ShareWebViewClient extends WebViewClient {

    final ShareActivity activity;

    ShareWebViewClient(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.mLoadingView.setVisibility(View.GONE);
        Logger.info("ShareActivity", "onPageFinished:" + url);

        // Success is detected only for share types 1 and 2, by the word "success" anywhere in the
        // finished URL. For example, a URL ending in "?result=success" with type 1 finishes the
        // activity, while the same URL with type 3 does not.
        if ((activity.mShareInfo.shareType == 1 || activity.mShareInfo.shareType == 2)
                && !TextUtils.isEmpty(url) && url.contains("success")){
            activity.showToast(R.string.msg_share_success);
            activity.finish();
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Logger.info("ShareActivity", "handler:" + handler + " Host:" + host + " realm:" + realm);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Logger.info("ShareActivity","aaaaaaaaaaaaonScaleChangedonScaleChanged");
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("ShareActivity", "new url:" + url);
        // Returning true for every URL means the web view never navigates on its own. Other URLs
        // are loaded again explicitly into this view, while about:blank is only logged and never
        // loaded.
        if("about:blank".equals(url)) {
            Logger.info("ShareActivity","url is about:blank..");
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}

/*
 * Keeps registration navigation inside the web view and checks each finished page for a username
 * query parameter. Every finished page hides the loading view, clears the stored account and
 * cancels any pending timer. When the new URL carries a non-empty username, a fresh timer finishes
 * the activity with a result three seconds later, and another page finishing before then cancels
 * that finish.
 */
package com.netease.vopen.tablet.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

import common.log.Logger;

class RegisterWebViewClient extends WebViewClient {

    final RegisterActivity activity;

    RegisterWebViewClient(RegisterActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps links inside this web view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.setVisibility(View.GONE);
        activity.userAccount = null;
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
        }
        if (url != null) {
            if (url.contains("username=")) {
                String username = activity.getUrlParam(url, "username");
                if (!"".equals(username)) {
                    activity.userAccount = username;
                }
            }
        }

        Logger.verbose("RegisterActivity", "onPageFinished + url = " + url + " username = " + activity.userAccount);
        if (!TextUtils.isEmpty(activity.userAccount)) {
            RegisterUsernameTimerTask task = new RegisterUsernameTimerTask(this);
            activity.timer = new Timer();
            activity.timer.schedule(task, 3000);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}

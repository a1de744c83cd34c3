/*
 * Hides the activity's loading view whenever any page in its web view finishes loading, including
 * pages reached after the first; all other WebView handling is the default.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ForgetPasswordWebViewClient extends WebViewClient {

    final ForgetPasswordActivity activity;

    ForgetPasswordWebViewClient(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingView.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}

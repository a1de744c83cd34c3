/*
 * Shows the password recovery page in a WebView with JavaScript enabled, next to a loading view;
 * page events go to ForgetPasswordWebViewClient and the first action to
 * ForgetPasswordLoadRunnable.
 */
package com.netease.vopen.tablet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.netease.util.activity.BaseActivity;
import com.netease.vopen.tablet.R;

/**
 * 找回密码页面
 */
public class ForgetPasswordActivity extends BaseActivity {
    WebView webView;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_page);
        loadingView = findViewById(R.id.webview_loading);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ForgetPasswordWebViewClient(this));
        // Posting to the main thread's queue runs the runnable after onCreate returns, not during
        // it.
        new Handler().post(new ForgetPasswordLoadRunnable(this));
    }
}

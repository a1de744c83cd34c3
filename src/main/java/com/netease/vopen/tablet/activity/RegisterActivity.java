/*
 * Shows the registration web page in a JavaScript-enabled WebView whose navigation goes to
 * RegisterWebViewClient. getUrlParam reads one query parameter from a URL. finishWithResult
 * returns userAccount to the caller as the username extra with RESULT_OK.
 */
package com.netease.vopen.tablet.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.netease.util.activity.BaseActivity;
import com.netease.vopen.tablet.R;

import java.util.Timer;

/**
 * 注册页面：注册成功后页面跳转到带username参数的地址
 */
public class RegisterActivity extends BaseActivity {
    private static final String REGISTER_URL = "https://reg.vendor.example/reg/reg_mob2.jsp";

    View loadingView;
    String userAccount;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_page);
        loadingView = findViewById(R.id.webview_loading);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RegisterWebViewClient(this));
        webView.loadUrl(REGISTER_URL);
    }

    String getUrlParam(String url, String name) {
        String value = Uri.parse(url).getQueryParameter(name);
        // A missing parameter yields an empty string, never null.
        return value == null ? "" : value;
    }

    final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("username", userAccount);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling discards any task still scheduled, so none runs after the activity is
            // destroyed.
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}

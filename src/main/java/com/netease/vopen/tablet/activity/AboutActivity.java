/*
 * Shows the about screen, with the text view hidden at start. It registers a callback with the
 * shared ApiClient, requests the about info and keeps the returned id, and removes the callback
 * again in onDestroy.
 */
package com.netease.vopen.tablet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.util.activity.BaseActivity;
import com.netease.vopen.tablet.R;

import vopen.api.ApiCallback;
import vopen.api.ApiClient;

/**
 * 关于页面，内容从服务器获取
 */
public class AboutActivity extends BaseActivity {
    /**
     * Stays -1 until onCreate sends the request.
     */
    int aboutRequestId = -1;
    View loadingView;
    TextView aboutText;

    private ApiCallback aboutListener = new AboutInfoListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        loadingView = findViewById(R.id.about_loading);
        aboutText = (TextView) findViewById(R.id.about_text);
        aboutText.setVisibility(View.GONE);
        // Registered before the request is sent, so a quick answer is not missed.
        ApiClient.getInstance().addCallback(aboutListener);
        aboutRequestId = ApiClient.getInstance().requestAboutInfo();
    }

    @Override
    protected void onDestroy() {
        ApiClient.getInstance().removeCallback(aboutListener);
        super.onDestroy();
    }
}

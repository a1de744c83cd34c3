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
    int syncState = -1;
    View loadingView;
    TextView aboutLayout;

    private ApiCallback aboutListener = new AboutInfoListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        loadingView = findViewById(R.id.about_loading);
        aboutLayout = (TextView) findViewById(R.id.about_text);
        aboutLayout.setVisibility(View.GONE);
        ApiClient.getInstance().addCallback(aboutListener);
        syncState = ApiClient.getInstance().requestAboutInfo();
    }

    @Override
    protected void onDestroy() {
        ApiClient.getInstance().removeCallback(aboutListener);
        super.onDestroy();
    }
}

package com.netease.vopen.tablet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.tablet.R;

import common.log.Logger;

public class VopenPreferenceActivity extends SherlockFragmentActivity {

    public static final String TAG = "VopenPreferenceActivity";
    TextView accountTab;
    TextView downloadTab;

    FrameLayout accountFrame;
    FrameLayout downloadFrame;

    private View.OnClickListener tabClickListener;
    
    /**
     * 重载方法
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabClickListener = new TabClickListener(this);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.d(true);
        actionBar.c(true);
        actionBar.e(R.string.str_menu_setting);

        this.setContentView(R.layout.preference_activity_layout);
        this.initViews();

    }
    /**
     * 控件初始化
     */
    private void initViews() {
        this.accountTab = (TextView) this.findViewById(R.id.account_setting);
        
        this.downloadTab = (TextView) this.findViewById(R.id.download_setting);
        this.accountTab.setSelected(true);
        
        this.accountFrame = (FrameLayout) this.findViewById(R.id.pref_account_frame);
        this.downloadFrame = (FrameLayout) this.findViewById(R.id.pref_download_frame);

        this.accountTab.setOnClickListener(this.tabClickListener);
        this.downloadTab.setOnClickListener(this.tabClickListener);
        if(ChannelConfig.isDownloadDisabled()){
            downloadTab.setVisibility(View.GONE);
        }
        }

    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
        case android.R.id.home:
            this.finish();
            retValue = true;
            break;
        default:
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }
}

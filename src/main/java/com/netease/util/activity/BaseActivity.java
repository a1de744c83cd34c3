/*
 * Gives activities a full-screen switch and short toast helpers; showMessage and showError both
 * end in the same short toast, so they look alike to the user.
 */
package com.netease.util.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Activity 基类: 全屏切换与提示
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Assigned in onCreate, so it is null before that.
     */
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * Adds or clears FLAG_FULLSCREEN on this activity's window, which hides or shows the status
     * bar.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int resId) {
        showToast(resId);
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown as a plain short toast, with no styling of its own for errors.
     */
    public void showError(String msg) {
        showMessage(msg);
    }
}

/*
 * Loads a fixed password retrieval page into the forget password activity's web view each time it
 * runs.
 */
package com.netease.vopen.tablet.activity;

class ForgetPasswordLoadRunnable implements Runnable {

    final ForgetPasswordActivity activity;

    ForgetPasswordLoadRunnable(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("https://reg.vendor.example/reg/reg_mob2_retake_pw.jsp");
    }
}

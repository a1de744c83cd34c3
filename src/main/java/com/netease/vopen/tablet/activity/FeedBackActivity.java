/*
 * Collects a feedback message and contact email and sends them, with a log result, through
 * ApiClient.feedBackNew. The email field is prefilled from the saved feedback_email preference.
 * Submit starts disabled, and a text watcher is attached to the message field. Results arrive at
 * FeedBackCallback, registered in onCreate and removed in onDestroy.
 */
package com.netease.vopen.tablet.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.util.PrefUtil;
import com.netease.util.activity.BaseActivity;
import com.netease.vopen.tablet.R;

import vopen.api.ApiCallback;
import vopen.api.ApiClient;

/**
 * 意见反馈：先上传日志，再提交反馈内容
 */
public class FeedBackActivity extends BaseActivity {
    EditText messageEdit;
    EditText emailEdit;
    String message;
    String email;
    ProgressDialog progressDialog;
    View submitButton;
    TextView remainCountView;

    private ApiCallback feedBackListener = new FeedBackCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        messageEdit = (EditText) findViewById(R.id.feedback_message);
        emailEdit = (EditText) findViewById(R.id.feedback_email);
        // Empty when no email was saved.
        emailEdit.setText(PrefUtil.getStringPref(this, "feedback_email", ""));
        remainCountView = (TextView) findViewById(R.id.feedback_remain_count);
        submitButton = findViewById(R.id.feedback_submit);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new FeedBackSubmitClickListener(this));
        messageEdit.addTextChangedListener(new FeedBackTextWatcher(this));

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot close it; code must dismiss it, at the latest in
        // onDestroy.
        progressDialog.setCancelable(false);
        ApiClient.getInstance().addCallback(feedBackListener);
    }

    /**
     * 提交反馈，log为上传日志的返回结果
     */
    final void submitFeedback(String log) {
        // Sends the message and email fields, not the edit texts, so those fields must be filled
        // before this call.
        ApiClient.getInstance().feedBackNew(message, email, log);
    }

    @Override
    protected void onDestroy() {
        ApiClient.getInstance().removeCallback(feedBackListener);
        progressDialog.dismiss();
        super.onDestroy();
    }
}

/*
 * Logs in through ApiClient, and syncData can then start a sync for the logged-in account. One
 * ApiCallback is registered for the activity's whole life, added in onCreate and removed in
 * onDestroy. The activity keeps the id of at most one login call and one sync call in flight, with
 * -1 meaning none, so a new attempt can cancel the older call. The register screen returns the new
 * account name to fill in the form.
 */
package com.netease.vopen.tablet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.netease.util.activity.BaseActivity;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.tablet.R;

import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.db.UserInfo;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_REGISTER = 1;

    /**
     * A value of -1 means no login call is in flight, and cancelLogin relies on that.
     */
    int loginRequestId = -1;
    int syncRequestId = -1;
    ProgressDialog progressDialog;
    View loginButton;
    /**
     * Read from the isPostComment extra, and false when the extra is absent.
     */
    boolean postComment;

    private EditText accountEdit;
    private EditText passwordEdit;
    private ApiCallback loginListener = new LoginCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        postComment = getIntent().getBooleanExtra("isPostComment", false);

        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        // Back-key cancellation of the dialog goes to LoginCancelListener.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new LoginCancelListener(this));

        ApiClient.getInstance().addCallback(loginListener);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // Any earlier login call is cancelled first, so only the newest attempt's id is kept.
            cancelLogin();
            progressDialog.setMessage(getString(R.string.login_wait_tips));
            progressDialog.show();
            // cancelLogin is what re-enables the button.
            loginButton.setEnabled(false);
            // The account is trimmed, but the password is sent as typed.
            loginRequestId = ApiClient.getInstance().login(accountEdit.getText().toString().trim(),
                    passwordEdit.getText().toString());
        } else if (v.getId() == R.id.login_register) {
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
        } else {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后填入新账号
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            accountEdit.setText(data.getStringExtra("username"));
            passwordEdit.requestFocus();
        }
    }

    /**
     * 同步当前登录账号的收藏
     */
    final void syncData() {
        // Cancelling first keeps at most one sync in flight.
        cancelSync();
        progressDialog.setMessage(getString(R.string.msg_sync_data));
        // The dialog may already be up from the login step, and it is reused with the new message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        UserInfo userInfo = ((VopenApplication) getApplication()).getLoginInfo();
        // Without a logged-in user no request is made, and the dialog stays up with the sync
        // message.
        if (userInfo != null) {
            syncRequestId = ApiClient.getInstance().sync(userInfo.account, userInfo.token, true);
        }
    }

    final void cancelLogin() {
        // Does nothing when no login is pending, and the button is re-enabled only when a pending
        // call was cancelled.
        if (loginRequestId != -1) {
            ApiClient.getInstance().cancel(loginRequestId);
            loginRequestId = -1;
            loginButton.setEnabled(true);
        }
    }

    final void cancelSync() {
        if (syncRequestId != -1) {
            ApiClient.getInstance().cancel(syncRequestId);
            syncRequestId = -1;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops answers from reaching a destroyed activity, and dismissing
        // the dialog avoids a leaked window.
        ApiClient.getInstance().removeCallback(loginListener);
        progressDialog.dismiss();
        super.onDestroy();
    }
}

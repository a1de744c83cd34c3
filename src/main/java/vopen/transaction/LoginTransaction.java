/*
 * Login request for one account and password. It runs on a RequestQueue and turns the server's
 * Set-Cookie session into a stored, logged-in account. onTransact sends the request unless the
 * transaction was cancelled, in which case it ends the transaction on the queue. On a response,
 * the cookie decides the outcome, and the result is reported through reportFailure or
 * reportSuccess.
 */
package vopen.transaction;

import android.content.Context;

import app.framework.transaction.RequestQueue;
import app.net.NetRequest;
import app.util.NamedValue;
import com.netease.vopen.tablet.R;
import vopen.api.ApiRequests;
import vopen.db.DbApi;
import vopen.db.UserInfo;

/**
 * 登录：返回的 Set-Cookie 中有 NTES_SESS 即成功，cookie 作为该帐号的 token 保存
 */
public class LoginTransaction extends BaseTransaction {
    private Context context;
    private String userAccount;
    private String password;

    public LoginTransaction(RequestQueue requestQueue, Context context, String userAccount, String password) {
        super(requestQueue, BaseTransaction.TASK_TYPE_LOGIN);
        this.context = context;
        this.userAccount = userAccount;
        this.password = password;
    }

    @Override
    public void onTransact() {
        NetRequest netRequest = ApiRequests.login(userAccount, password);
        // Cancellation is checked after the request is built, so a cancelled transaction never
        // sends it but still ends on the queue.
        if (!isCancelled())
            sendRequest(netRequest);
        else
            getRequestQueue().endTransaction(this);
    }

    @Override
    public void onResponseSuccess(String responseText, NamedValue[] headers) {
        String cookie = null;
        for (int i = 0; headers != null && i < headers.length; i++) {
            if ("Set-Cookie".equalsIgnoreCase(headers[i].getName())) {
                // Keeps only name=value before the first semicolon and appends ";". Example:
                // "NTES_SESS=abc; Path=/" becomes "NTES_SESS=abc;". When several headers match,
                // the last one wins.
                String value = headers[i].getValue().split(";")[0];
                if ("NTES_SESS".equals(value.split("=")[0])) {
                    cookie = value + ";";
                }
            }
        }
        // The response body is not checked; the absence of the session cookie alone means a wrong
        // account or password.
        if (cookie == null) {
            reportFailure(1048578, context.getString(R.string.str_account_or_password_is_invalid));
            return;
        }
        // Clears the logged-in state of every stored user first, so after the upsert only this
        // account is marked logged in.
        DbApi.logoutUsers(context);
        UserInfo user = new UserInfo();
        user.account = userAccount;
        user.password = password;
        user.userName = userAccount;
        user.token = cookie;
        user.loggedIn = true;
        // Update first, insert only when no row changed, so a returning account keeps one row with
        // the new token.
        if (DbApi.updateUser(context, user) <= 0) {
            DbApi.insertUser(context, user);
        }
        reportSuccess(2097153, context.getString(R.string.str_login_success));
    }
}

/*
 * Shared base for the app's transactions. It holds the task type constants and turns HTTP status
 * codes and exceptions into internal error codes. It passes success and failure on through
 * notifyMessage and notifyError, together with the task type and the transaction id. Subclasses
 * build a request in onTransact and parse the body in onResponseSuccess. The signed-in account is
 * read from the default shared preferences on demand.
 */
package vopen.transaction;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.framework.transaction.Transaction;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import com.netease.util.StringUtils;

public abstract class BaseTransaction extends Transaction {
    /**
     * All values are distinct, which the switch statements on the task type require, since
     * duplicate case labels do not compile.
     */
    public static final int TASK_TYPE_VIDEO_LIST = 1,
            TASK_TYPE_COURSE_DETAIL = 2,
            TASK_TYPE_LOGIN = 3,
            TASK_TYPE_VERSION_INFO = 4,
            TASK_TYPE_POST_LOG = 6,
            TASK_TYPE_FEEDBACK = 7,
            TASK_TYPE_ERROR_REPORT = 8,
            /**
             * 同步收藏课程
             */
            TASK_TYPE_SYNC_STORE = 9,
            /**
             * 获取推送课程
             */
            TASK_TYPE_PUSH_COURSE = 14,
            TASK_TYPE_15 = 15,
            TASK_TYPE_HOT_COMMENT = 16, TASK_TYPE_LATEST_COMMENT = 17,
            TASK_TYPE_WHOLE_COMMENT = 18, TASK_TYPE_POST_COMMENT = 19,
            TASK_TYPE_20 = 20,
            TASK_TYPE_PIC_URL = 21,
            /**
             * 获取短链接
             */
            TASK_TYPE_SHORT_URL = 22,
            TASK_TYPE_23 = 23,
            TASK_TYPE_24 = 24,
            TASK_TYPE_25 = 25, TASK_TYPE_PAGE_COUNT = 32, TASK_TYPE_ABOUT_INFO = 10, TASK_TYPE_VOTE_COMMENT = 11, TASK_TYPE_ADD_STORE = 12, TASK_TYPE_DEL_STORE = 13;
    /**
     * account tag
     */
    public String account = "";
    /**
     * shareprefence defaultsharepreference
     */
    public SharedPreferences preferences;

    protected BaseTransaction(RequestQueue requestQueue, int taskId) {
        super(requestQueue, taskId);
    }

    /**
     * Each listed status maps to one code and every other status to the default code. For example,
     * 404 gives 1048585 and 302 gives 1048578.
     */
    protected int mapErrorCode(int responseCode, int taskId) {
        int errCode = 1048578;
        switch (responseCode) {
            case 403:
            case 404:
            case 500:
            case 507:
            case 508:
            case 509:
                errCode = 1048585;
                break;
            default:
                break;
        }

        return errCode;
    }

    @Override
    public void onResponseError(int responseCode, Object errorMessage) {
        int errCode = responseCode;
        // HTTP 状态码需映射为内部错误码
        if (responseCode < 1000 && responseCode >= 0) {
            errCode = mapErrorCode(responseCode, getType());
        }
        reportFailure(errCode, errorMessage);
    }

    @Override
    public void onException(Exception exception) {
        // 1048578 is above 999, so it reaches reportFailure unchanged, with a null message.
        onResponseError(1048578, null);
    }

    @Override
    public abstract void onResponseSuccess(String responseText, NamedValue[] headers);

    public boolean hasAccount(Context ctx) {
        // Reloads on every call. An empty or absent "account" entry means there is no account.
        loadAccount(ctx);
        return !StringUtils.isEmpty(account);
    }

    protected void reportSuccess(int newTaskId, Object extras) {
        // Listeners receive the given code along with this transaction's own task type and id.
        notifyMessage(newTaskId, type, getId(), extras);
    }

    public void loadAccount(Context ctx) {
        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Replaces both the preferences field and account; the empty default covers a missing key.
        account = preferences.getString("account", "");
    }

    protected void reportFailure(int newTaskId, Object extras) {
        notifyError(newTaskId, type, getId(), extras);
    }
}

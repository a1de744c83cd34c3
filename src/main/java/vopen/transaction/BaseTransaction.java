package vopen.transaction;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.framework.transaction.Transaction;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import com.netease.util.StringUtils;

public abstract class BaseTransaction extends Transaction {
    public static final int TASK_TYPE_1 = 1,
            TASK_TYPE_2 = 2,
            TASK_TYPE_3 = 3,
            TASK_TYPE_4 = 4,
            TASK_TYPE_6 = 6,
            TASK_TYPE_7 = 7,
            TASK_TYPE_8 = 8,
            /**
             * 同步收藏课程
             */
            TASK_TYPE_9 = 9,
            /**
             * 获取推送课程
             */
            TASK_TYPE_14 = 14,
            TASK_TYPE_15 = 15,
            TASK_TYPE_16 = 16, TASK_TYPE_17 = 17,
            TASK_TYPE_18 = 18, TASK_TYPE_19 = 19,
            TASK_TYPE_20 = 20,
            TASK_TYPE_21 = 21,
            /**
             * 获取短链接
             */
            TASK_TYPE_22 = 22,
            TASK_TYPE_23 = 23,
            TASK_TYPE_24 = 24,
            TASK_TYPE_25 = 25, TASK_TYPE_32 = 32, TASK_TYPE_10 = 10, TASK_TYPE_11 = 11, TASK_TYPE_12 = 12, TASK_TYPE_13 = 13;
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
        onResponseError(1048578, null);
    }

    @Override
    public abstract void onResponseSuccess(String responseText, NamedValue[] headers);

    public boolean hasAccount(Context ctx) {
        loadAccount(ctx);
        return !StringUtils.isEmpty(account);
    }

    protected void reportSuccess(int newTaskId, Object extras) {
        notifyMessage(newTaskId, type, getId(), extras);
    }

    public void loadAccount(Context ctx) {
        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        account = preferences.getString("account", "");
    }

    protected void reportFailure(int newTaskId, Object extras) {
        notifyError(newTaskId, type, getId(), extras);
    }
}

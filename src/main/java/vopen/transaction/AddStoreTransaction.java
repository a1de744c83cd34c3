/*
 * Adds a course to the user's favourites by sending the course id, account and cookie, then checks
 * the "result" field of the JSON reply. A result containing "success" is reported as success with
 * the raw body. A non-success result, an unparsable body or a missing "result" key all report the
 * same failure code and message.
 */
package vopen.transaction;

import android.util.Log;

import app.net.NetRequest;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import com.netease.vopen.config.ErrorMessages;
import org.json.JSONException;
import org.json.JSONObject;
import vopen.api.StoreRequests;

/**
 * 收藏课程，返回收藏状态
 *
 */
public class AddStoreTransaction extends BaseTransaction {
    private String courseId;
    private String account;
    private String cookie;

    public AddStoreTransaction(RequestQueue requestQueue, String courseId,
                               String account, String cookie) {
        super(requestQueue, BaseTransaction.TASK_TYPE_ADD_STORE);
        this.courseId = courseId;
        this.account = account;
        this.cookie = cookie;
    }

    @Override
    public void onTransact() {
        NetRequest netRequest = StoreRequests.getInstance().addStore(courseId, account, cookie);
        if (!isCancelled())
            sendRequest(netRequest);
        else
            getRequestQueue().endTransaction(this);
    }

    @Override
    public void onResponseSuccess(String responseText, NamedValue[] headers) {
        Log.d("AddStoreTransaction", responseText);
        JSONObject jsonObject;
        String result = "";
        try {
            jsonObject = new JSONObject(responseText);
            if (jsonObject != null) {
                // getString throws JSONException when "result" is absent, so a reply such as
                // {"code":0} takes the catch path.
                result = jsonObject.getString("result");
            }
        } catch (JSONException e) {
            reportFailure(1130496, ErrorMessages.getErrorMessage(1130496));
            e.printStackTrace();
            // Returning here keeps the failure from being reported twice, since result would still
            // be empty and fail the contains check below.
            return;
        }

        if (result.contains("success")){
            reportSuccess(2097153, responseText);
        }
        else{
            reportFailure(1130496, ErrorMessages.getErrorMessage(1130496));
        }
    }

}

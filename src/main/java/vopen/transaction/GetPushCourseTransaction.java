/*
 * Requests the pushed courses for a user, normalizes the reply text and parses it into a
 * PushResponse that is reported as success. HTTP errors go through the base class. containsCourse
 * is a separate helper that searches a list of collected items by title.
 */
package vopen.transaction;

import android.content.Context;

import app.net.NetRequest;
import app.framework.transaction.RequestQueue;
import common.log.Logger;
import app.util.NamedValue;
import app.util.TextUtil;
import java.util.Iterator;
import java.util.List;
import vopen.api.StoreRequests;
import vopen.db.CollectInfo;
import vopen.response.PushResponse;

/**
 * 获取推送课程信息
 *
 */
public class GetPushCourseTransaction extends BaseTransaction {

    String userId;
    Context context;

    public GetPushCourseTransaction(RequestQueue requestQueue,Context context,String userId) {
        super(requestQueue, BaseTransaction.TASK_TYPE_PUSH_COURSE);
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void onTransact() {
        NetRequest netRequest = StoreRequests.getInstance().getPushCourse(userId);
        if (!isCancelled())
            sendRequest(netRequest);
        else
            getRequestQueue().endTransaction(this);
    }

    @Override
    public void onResponseSuccess(String jsonText, NamedValue[] headers) {
        Logger.log("GetPushCourseTransaction", jsonText);
        String responseText;
        // The parse outcome is not checked here, so any reply that reaches this method is reported
        // as a success.
        responseText = TextUtil.normalize(jsonText);
        PushResponse pushResponse = new PushResponse();
        pushResponse.parsePushResults(responseText);
        reportSuccess(2097153, pushResponse);
    }

    /**
     * Linear scan comparing titles with equals. title must not be null and every element must be a
     * CollectInfo, or the call throws. An empty list gives false.
     */
    public boolean containsCourse(List list, String title) {
        Iterator itt = list.iterator();
        while (itt.hasNext()) {
            CollectInfo inf = (CollectInfo) itt.next();
            if (title.equals(inf.title)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Fetches the about information, turns the JSON reply into an AboutInfo and reports it as success;
 * a body that is not valid JSON reports a failure with the matching error message instead.
 */
package vopen.transaction;

import app.net.NetRequest;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import com.netease.vopen.config.ErrorMessages;
import org.json.JSONException;
import org.json.JSONObject;
import vopen.api.StoreRequests;
import vopen.response.AboutInfo;

/**
 * 获取关于信息
 *
 */
public class AboutInfoTransaction extends BaseTransaction {

	public AboutInfoTransaction(RequestQueue requestQueue) {
		super(requestQueue, BaseTransaction.TASK_TYPE_ABOUT_INFO);
	}

	@Override
	public void onTransact() {
		NetRequest netRequest = StoreRequests.getInstance().getAboutInfo();
		// A transaction cancelled before sending is ended on the queue instead, so it does not
		// stay pending.
		if (!isCancelled())
			sendRequest(netRequest);
		else
			getRequestQueue().endTransaction(this);
	}

	@Override
	public void onResponseSuccess(String responseText, NamedValue[] headers) {
		AboutInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			info = new AboutInfo(jsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// info stays null only when JSON parsing threw, which selects the failure branch.
		if(info!= null){
			reportSuccess(2097153, info);
		}else{
			reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
		}
	}
}

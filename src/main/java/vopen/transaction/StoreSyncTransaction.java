package vopen.transaction;

import app.net.NetRequest;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import vopen.api.ApiClient2;

public class StoreSyncTransaction extends BaseTransaction {
    String userId, token, courseId, name, extra;

	public StoreSyncTransaction(RequestQueue requestQueue, String userId, String token, String courseId,
			String name,String extra) {
		super(requestQueue, BaseTransaction.TASK_TYPE_9);
		this.userId = userId;
		this.token = token;
		this.courseId = courseId;
		this.extra = extra;
		this.name =name;
	}

	@Override
	public void onTransact() {
		NetRequest netRequest = ApiClient2.getInstance().syncStore(userId, token, courseId, name,  extra);
		if (!isCancelled())
			sendRequest(netRequest);
		else
			getRequestQueue().endTransaction(this);
	}

	@Override
	public void onResponseSuccess(String responseText, NamedValue[] headers) {
		reportSuccess(2097153, null);
	}
}

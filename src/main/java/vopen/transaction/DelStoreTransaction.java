/*
 * Removes courses from the user's favourites on the server. When the reply's "result" contains
 * "success", it deletes each of those courses for the user from the local download database, then
 * reports success with the raw body. An unparsable body, a missing "result" key or any other
 * result reports the same failure.
 */
package vopen.transaction;

import android.content.Context;
import android.util.Log;

import app.net.NetRequest;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import com.netease.vopen.config.ErrorMessages;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import vopen.api.StoreRequests;
import vopen.db.DownloadDao;

/**
 * 取消收藏
 *
 */
public class DelStoreTransaction extends BaseTransaction {
	private String userId;
	/**
	 * Each element is cast to String when local records are deleted, so the list must hold only
	 * strings.
	 */
	private List courseIds;
	private String cookie;
	private Context context;

	public DelStoreTransaction(RequestQueue requestQueue, Context context, String userId,
			List courseIds, String cookie) {
		super(requestQueue, BaseTransaction.TASK_TYPE_DEL_STORE);
		this.userId = userId;
		this.courseIds = courseIds;
		this.cookie = cookie;
		this.context = context;
	}

	@Override
	public void onTransact() {
		NetRequest netRequest = StoreRequests.getInstance().delStore(userId, courseIds, cookie);
		if (!isCancelled())
			sendRequest(netRequest);
		else
			getRequestQueue().endTransaction(this);
	}

	@Override
	public void onResponseSuccess(String responseText, NamedValue[] headers) {
		Log.d("DelStoreTransaction", responseText);
		JSONObject jsonObject;
		String result = "";
		try {
			jsonObject = new JSONObject(responseText);
			if (jsonObject != null) {
				result = jsonObject.getString("result");
			}
		} catch (JSONException e) {
			reportFailure(1134592, ErrorMessages.getErrorMessage(1134592));
			e.printStackTrace();
			// Returning here prevents a second failure report, since result is still empty.
			return;
		}

		if (result.contains("success")){
			// 同时删除数据库中的对应记录
			for (int i = 0; i < courseIds.size(); i++) {
				String cId = (String) courseIds.get(i);
				DownloadDao.deleteCourse(context, userId, cId);
			}
			reportSuccess(2097153, responseText);
		}
		else{
			reportFailure(1134592, ErrorMessages.getErrorMessage(1134592));
		}
	}

}

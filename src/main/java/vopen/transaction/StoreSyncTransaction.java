/*
 * Sends the user's favourites (play ids, name, extra) with a token to sync them. On success it
 * reports the server's playlist as a list of CollectModelInfo. When no list can be parsed, the
 * failure message is the server's "result" text, or the raw body if that is not JSON.
 */
package vopen.transaction;

import app.net.NetRequest;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import com.netease.vopen.model.CollectModelInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import vopen.api.StoreRequests;

public class StoreSyncTransaction extends BaseTransaction {
    String userId, token, playids, name, extra;

	public StoreSyncTransaction(RequestQueue requestQueue, String userId, String token, String playids,
			String name,String extra) {
		super(requestQueue, BaseTransaction.TASK_TYPE_SYNC_STORE);
		this.userId = userId;
		this.token = token;
		this.playids = playids;
		this.extra = extra;
		this.name =name;
	}

	@Override
	public void onTransact() {
		NetRequest netRequest = StoreRequests.getInstance().syncStore(userId, token, playids, name,  extra);
		if (!isCancelled())
			sendRequest(netRequest);
		else
			getRequestQueue().endTransaction(this);
	}

	@Override
	public void onResponseSuccess(String responseText, NamedValue[] headers) {
		// null here covers a non-success result, a missing playlist and any JSON error alike.
		List list = parsePlaylist(responseText);
		if (list != null) {
			reportSuccess(2097153, list);
		} else {
			// 服务器的结果说明（如会话过期 expire）
			String result = responseText;
			try {
				// For {"result":"expire"} the message is "expire"; a body that is not JSON is
				// passed on as it is.
				result = new JSONObject(responseText).optString("result", responseText);
			} catch (JSONException e) {
			}
			reportFailure(1048578, result);
		}
	}

	/**
	 * 结果含 success 时返回 playlist（收藏课程 playid/storetime），否则或没有 playlist 时 null
	 */
	public static List parsePlaylist(String responseText) {
		// Any JSON error, including an entry without "playid", makes the whole result null. For
		// {"result":"success","playlist":[{"playid":"p1"}]} it returns one item with playId "p1"
		// and storeTime "", since optString defaults to an empty string. An empty playlist array
		// gives an empty list, which still counts as success.
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			if (!jsonObject.optString("result").contains("success")) {
				return null;
			}
			JSONArray array = jsonObject.optJSONArray("playlist");
			if (array == null) {
				return null;
			}
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				CollectModelInfo info = new CollectModelInfo();
				info.playId = array.getJSONObject(i).getString("playid");
				info.storeTime = array.getJSONObject(i).optString("storetime");
				list.add(info);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}

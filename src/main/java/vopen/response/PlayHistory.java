/*
 * Stores one played item's id and store time, and converts between these records and JSON with the
 * keys "playid" and "storetime".
 */
package vopen.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayHistory {

	public String playId;
	public String storeTime;

	public PlayHistory(String playId, String storeTime) {
		this.playId = playId;
		this.storeTime = storeTime;
	}

	/**
	 * json must be non-null; missing keys give optString's empty string.
	 */
	public PlayHistory(JSONObject json) {
		playId = json.optString("playid");
		storeTime = json.optString("storetime");
	}

	/**
	 * 播放记录JsonArray转列表
	 */
	public static List fromJsonArray(JSONArray arr) {
		List results = new ArrayList();
		if (arr == null) {
			return results;
		}
		// An element that is not a JSON object is logged and skipped, so the list can be shorter
		// than arr.
		for (int i = 0 ; i < arr.length(); i++) {
			try {
				JSONObject json = arr.getJSONObject(i);
				PlayHistory ph = new PlayHistory(json);
				results.add(ph);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * 播放记录转Json
	 */
	public JSONObject toJson() {
		// put with a null value leaves that key out, and fromJsonArray then reads it back as "";
		// null is returned only if put throws.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("playid", playId);
			json.put("storetime", storeTime);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

}

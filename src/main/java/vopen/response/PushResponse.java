/*
 * Turns the "pushresult" array of a JSON reply into PushItem objects, each linked back to this
 * response.
 */
package vopen.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.TextUtil;

public class PushResponse {

    /**
     * Never cleared here, so each parsePushResults call appends to earlier results.
     */
    public List pushResults;

    public PushResponse() {
        pushResults = new ArrayList();
    }


    public void parsePushResults(JSONObject src) {
        if (src == null) {
            return;
        } else {
            try {
                // getString throws when the key is absent, and the catch below then ends parsing
                // with nothing added; a JSON null comes back as the text "null", which the next
                // check rejects.
                String str = src.getString("pushresult");
                if (TextUtil.isNotEmpty(str) && !"null".equals(str)) {
                    // Read a second time as an array; if the value is not an array this throws and
                    // is caught, adding nothing.
                    JSONArray jArray = src.getJSONArray("pushresult");
                    if (jArray == null) {
                        return;
                    }
                    int count = jArray.length();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            JSONObject item = (JSONObject) jArray.get(i);
                            if (item != null) {
                                PushItem pushItem = new PushItem(this);
                                pushItem.parse(item);
                                pushResults.add(pushItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}

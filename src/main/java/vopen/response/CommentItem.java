/*
 * Gathers numbered JSON objects from a keyed reply into one array, newest key first, using an
 * optional count field to shift which keys are looked up.
 */
package vopen.response;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem {
    /**
     * Key of the count entry; it is counted in src.length() like any other key.
     */
    public static final String countKey = "NON";
    public JSONArray items;
    public int count;

    public CommentItem() {
        items = new JSONArray();
        count = 0;
    }

    public void parseItems(JSONObject src) throws JSONException {

        if (src != null) {

            String str = "";
            if (src.has(countKey))
                str = src.getString(countKey);

            int base = 0;
            if (!TextUtils.isEmpty(str)) {
                try {
                    count = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    count = 0;
                }
                // Example: count 10 gives base 6. If src.length() is 5, the loop looks up keys
                // "11", "10" and "9", then "2" and "1". Absent keys are skipped. A count that is
                // not numeric resets to 0, so base is 0.
                base = count > 0 ? count - 2 - 2 : 0;
            }

            // Loop runs from high to low, so items are put in descending key order; calling again
            // appends to the same array.
            for (int i = src.length(); i > 0; i--) {
                if (i > 2) {
                    if (src.has(String.valueOf(i + base)))
                        items.put(src.getJSONObject(String.valueOf(i + base)));
                } else {
                    if (src.has(String.valueOf(i)))
                        items.put(src.getJSONObject(String.valueOf(i)));
                }
            }
        }
    }
}

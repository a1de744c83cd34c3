/*
 * Holds one push entry's video id and content read from JSON, and keeps the PushResponse that
 * created it.
 */
package vopen.response;

import org.json.JSONObject;

import app.util.StringUtils2;

public class PushItem {

    public String videoId;
    public String content;

    final PushResponse owner;

    public PushItem(PushResponse owner) {
        this.owner = owner;
    }

    /**
     * src must be non-null; absent keys become empty strings via optString.
     */
    public void parse(JSONObject src) {
        videoId = StringUtils2.nullToEmpty(src.optString("videoid"));
        content = StringUtils2.nullToEmpty(src.optString("content"));
    }

}

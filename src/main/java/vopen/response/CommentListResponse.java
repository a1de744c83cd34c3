/*
 * Parses one page of comments from a JSON object: the code and counts as ints, then each post into
 * a CommentItem appended to comments.
 */
package vopen.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListResponse {
    public int status;
    public ArrayList<CommentItem> comments;
    public int prCount;
    public int ptCount;

    public CommentListResponse() {
        comments = new ArrayList<CommentItem>();
    }

    public void parse(JSONObject src) throws JSONException {
        status = src.optInt("code");
        prCount = src.optInt("prcount");
        ptCount = src.optInt("ptcount");
        // hotPosts is used whenever present, else newPosts; with neither, the list stays empty,
        // and parsing again appends.
        JSONArray posts = src.has("hotPosts") ? src.getJSONArray("hotPosts") : src.optJSONArray("newPosts");
        for (int i = 0; posts != null && i < posts.length(); i++) {
            CommentItem item = new CommentItem();
            item.parseItems(posts.getJSONObject(i));
            comments.add(item);
        }
    }
}

/*
 * Holds a reply's code and message; a null source leaves code at -1, and an absent key gives
 * optInt's 0.
 */
package vopen.response;

import org.json.JSONObject;

public class PostCommentResponse {

    public int code;
    public String errMsg;

    public PostCommentResponse(JSONObject src) {
        code = -1;
        if (src == null) {
            return;
        } else {
            code = src.optInt("code");
            errMsg = src.optString("errMsg");
            return;
        }
    }
}

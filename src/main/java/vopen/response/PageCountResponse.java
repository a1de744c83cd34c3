/*
 * Reads a status code, a message and two counts from a JSON reply.
 */
package vopen.response;

import org.json.JSONObject;

public class PageCountResponse {
    public int code;
    public String errMsg;
    public int prCount;
    public int ptCount;

    /**
     * The three ints start at -1 and stay there only for a null source; with a source, optInt
     * gives 0 for absent keys.
     */
    public PageCountResponse(JSONObject src) {
        code = -1;
        prCount = -1;
        ptCount = -1;
        if (src == null) {
            return;
        } else {
            code = src.optInt("code");
            errMsg = src.optString("errMsg");
            prCount = src.optInt("prcount");
            ptCount = src.optInt("ptcount");
            return;
        }
    }
}

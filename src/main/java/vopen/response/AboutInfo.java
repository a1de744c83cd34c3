/*
 * Holds descriptive text fields read from one JSON object; the constructor passes the object
 * straight to parse, which is also public, so it can be called again to overwrite the fields.
 */
package vopen.response;

import org.json.JSONObject;

import com.netease.util.StringUtils;

public class AboutInfo {
    public String intro;
    public String webOpenUrl;
    public String foreword;
    public String remark;
    public String name;

    public AboutInfo(JSONObject obj) {
        parse(obj);
    }

    /**
     * A null object leaves every field at its current value, which is null after construction; for
     * a missing key, optString returns an empty string.
     */
    public void parse(JSONObject obj) {
        if (obj != null) {
            intro = StringUtils.nullToEmpty(obj.optString("intro"));
            webOpenUrl = StringUtils.nullToEmpty(obj.optString("webopenurl"));
            foreword = StringUtils.nullToEmpty(obj.optString("foreword"));
            remark = StringUtils.nullToEmpty(obj.optString("remark"));
            name = StringUtils.nullToEmpty(obj.optString("name"));
        }
    }
}

package vopen.response;

import org.json.JSONObject;

import app.util.StringUtils2;

public class UpdateInfo {
    public String version;
    public String apkUrl;
    public String title;
    public String content;

    public UpdateInfo(JSONObject obj) {
        parse(obj);
    }

    public void parse(JSONObject obj) {
        version = StringUtils2.nullToEmpty(obj.optString("version"));
        apkUrl = StringUtils2.nullToEmpty(obj.optString("apkurl"));
        title = StringUtils2.nullToEmpty(obj.optString("title"));
        content = StringUtils2.nullToEmpty(obj.optString("content"));
    }

}

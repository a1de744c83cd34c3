/*
 * Update info from the server: parse fills version, title, content and the APK download URL from
 * the "apkurl" key, each passed through StringUtils.nullToEmpty, and calling parse again
 * overwrites all four.
 */
package vopen.response;

import org.json.JSONObject;

import com.netease.util.StringUtils;

public class VersionInfo {
    public String version;
    public String downloadUrl;
    public String title;
    public String content;

    public VersionInfo(JSONObject obj) {
        parse(obj);
    }

    public void parse(JSONObject obj) {
        version = StringUtils.nullToEmpty(obj.optString("version"));
        downloadUrl = StringUtils.nullToEmpty(obj.optString("apkurl"));
        title = StringUtils.nullToEmpty(obj.optString("title"));
        content = StringUtils.nullToEmpty(obj.optString("content"));
    }

}

package vopen.response;

import org.json.JSONObject;

import app.util.StringUtils2;

public class AboutInfo {
    public String intro;
    public String webOpenUrl;
    public String foreword;
    public String remark;
    public String name;

    public AboutInfo(JSONObject obj) {
        parse(obj);
    }

    public void parse(JSONObject obj) {
        if (obj != null) {
            intro = StringUtils2.nullToEmpty(obj.optString("intro"));
            webOpenUrl = StringUtils2.nullToEmpty(obj.optString("webopenurl"));
            foreword = StringUtils2.nullToEmpty(obj.optString("foreword"));
            remark = StringUtils2.nullToEmpty(obj.optString("remark"));
            name = StringUtils2.nullToEmpty(obj.optString("name"));
        }
    }
}

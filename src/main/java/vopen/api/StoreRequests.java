/*
 * Builds the POST requests that add, remove and sync collects, all through storeRequest, which
 * fixes the endpoint path, the account field and the optional Cookie header. It also builds the
 * plain about-page request. The instance holds no state; getInstance only hands out one shared
 * object.
 */
package vopen.api;

import java.util.List;

import app.net.NetRequest;
import com.netease.util.StringUtils;

/**
 * The requests of the collect (store) and about services.
 */
public class StoreRequests {
    private static StoreRequests instance;

    public static synchronized StoreRequests getInstance() {
        if (instance == null) {
            instance = new StoreRequests();
        }
        return instance;
    }

    public NetRequest getAboutInfo() {
        return new NetRequest("http://v.163.com/special/open_roster/");
    }

    public NetRequest addStore(String plid, String account, String cookie) {
        NetRequest request = storeRequest("addstore.do", account, cookie);
        request.setParam("playid", plid);
        // storetime is stamped when the request is built, not when it is sent.
        request.setParam("storetime", StringUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        return request;
    }

    public NetRequest delStore(String account, List plids, String cookie) {
        // Every id gets a trailing comma: [A, B] gives "A,B," and an empty list gives an empty
        // value.
        StringBuilder playids = new StringBuilder();
        for (Object plid : plids) {
            playids.append(plid).append(",");
        }
        NetRequest request = storeRequest("delstore.do", account, cookie);
        request.setParam("playids", playids.toString());
        return request;
    }

    /**
     * playids: JSON 数组 [{"playid","storetime"}]
     */
    public NetRequest syncStore(String account, String cookie, String playids, String name, String extra) {
        NetRequest request = storeRequest("syncstore.do", account, cookie);
        request.setParam("playids", playids);
        return request;
    }

    private NetRequest storeRequest(String action, String account, String cookie) {
        NetRequest request = new NetRequest("https://collect.example/movie/store/" + action, NetRequest.METHOD_POST);
        // A null account is sent as an empty ursid.
        request.setParam("ursid", account == null ? "" : account);
        // No Cookie header is set when the cookie is null or empty.
        if (!StringUtils.isEmpty(cookie)) {
            request.setHeader("Cookie", cookie);
        }
        return request;
    }
}

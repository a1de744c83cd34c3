package stubs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accounts and collections of the stand-in for NetEase's servers: a plain sign-in service for the users of
 * stubs/data/users.json (it sets the NTES_SESS session cookie) and each user's collected courses, which the
 * collect requests add, delete and sync under that session.
 */
final class Accounts {
    private final Map<String, String> passwords = new HashMap<String, String>();
    /** Account to its collection: course id to the time it was collected. */
    private final Map<String, Map<String, String>> collects = new HashMap<String, Map<String, String>>();
    /** NTES_SESS value to account. */
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Catalogue catalogue;
    private int logins;

    Accounts(File data, Catalogue catalogue) throws IOException, JSONException {
        this.catalogue = catalogue;
        JSONArray users = new JSONArray(StubServer.read(new File(data, "users.json")));
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            String account = user.getString("account");
            passwords.put(account, user.getString("password"));
            Map<String, String> own = new LinkedHashMap<String, String>();
            JSONArray list = user.getJSONArray("collects");
            for (int j = 0; j < list.length(); j++) {
                own.put(list.getJSONObject(j).getString("playid"), list.getJSONObject(j).getString("storetime"));
            }
            collects.put(account, own);
        }
    }

    List<String> collects(String account) {
        Map<String, String> own = collects.get(account);
        return own == null ? new ArrayList<String>() : new ArrayList<String>(own.keySet());
    }

    /**
     * auth.example/logins.jsp: form username, password (product, type). Answers {status, NTES_SESS value or null, page}.
     */
    String[] signIn(String method, String path, Map<String, String> form) {
        if (!path.equals("/logins.jsp") || !"POST".equals(method)) {
            return new String[] {"404 Not Found", null, "not found"};
        }
        String account = form.get("username");
        String password = form.get("password");
        if (account == null || password == null || !password.equals(passwords.get(account))) {
            return new String[] {"200 OK", null, "<html><body>用户名或密码错误</body></html>"};
        }
        String session = String.format("%08x%08x", account.hashCode(), ++logins * 0x9e3779b1);
        sessions.put(session, account);
        return new String[] {"200 OK", session, "<html><body>登录成功</body></html>"};
    }

    /**
     * collect.example/movie/store/addstore.do, delstore.do, syncstore.do: form ursid plus the course ids. The session
     * cookie counts only over TLS (requests that {@link Tls} passed on).
     */
    void serveCollect(Call call) throws IOException, JSONException {
        String account = call.param("ursid");
        String session = "https".equals(call.header("X-Forwarded-Proto")) ? call.cookie("NTES_SESS") : null;
        JSONObject result = new JSONObject();
        Map<String, String> own = collects.get(account);
        if (!"POST".equals(call.method) || !call.path.startsWith("/movie/store/")) {
            call.text(404, "not found");
            return;
        } else if (session == null || account == null || !account.equals(sessions.get(session)) || own == null) {
            result.put("result", "fail: session expire");
        } else if (call.path.equals("/movie/store/addstore.do")) {
            String plid = call.param("playid");
            String time = call.param("storetime");
            if (plid == null || !catalogue.has(plid) || time == null) {
                result.put("result", "fail: no such course");
            } else {
                if (!own.containsKey(plid)) {
                    own.put(plid, time);
                }
                result.put("result", "success");
            }
        } else if (call.path.equals("/movie/store/delstore.do") && call.param("playids") != null) {
            for (String plid : call.param("playids").split(",")) {
                own.remove(plid.trim());
            }
            result.put("result", "success");
            result.put("playlist", playlist(own));
        } else if (call.path.equals("/movie/store/syncstore.do") && call.param("playids") != null) {
            JSONArray sent = new JSONArray(call.param("playids"));
            for (int i = 0; i < sent.length(); i++) {
                String plid = sent.getJSONObject(i).getString("playid");
                if (catalogue.has(plid) && !own.containsKey(plid)) {
                    own.put(plid, sent.getJSONObject(i).optString("storetime"));
                }
            }
            result.put("result", "success");
            result.put("playlist", playlist(own));
        } else {
            call.text(404, "not found");
            return;
        }
        call.json(result);
    }

    /** The collection, latest first. */
    private static JSONArray playlist(Map<String, String> own) throws JSONException {
        List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(own.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
                int t = b.getValue().compareTo(a.getValue());
                return t != 0 ? t : a.getKey().compareTo(b.getKey());
            }
        });
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : entries) {
            list.put(new JSONObject().put("playid", e.getKey()).put("storetime", e.getValue()));
        }
        return list;
    }
}

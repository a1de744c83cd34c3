package stubs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment threads of the stand-in for NetEase's servers (board video_bbs, one thread per episode): posts are added,
 * voted and listed, hot by votes and latest by time. A post that quotes another stands as a "building": the chain of
 * quoted posts, oldest first, with the post itself as the top floor.
 */
final class Comments {
    /** Buildings longer than this are sent with only their first and last floors. */
    private static final int HIDE_CONDITION = 10;
    private static final int KEEP_TOP = 2;
    private static final int KEEP_BOTTOM = 2;

    static final class Post {
        String id;
        String thread;
        String user;
        String nickname;
        String time;
        String body;
        String quote;
        String ip;
        int votes;
        long order;
    }

    /** Thread id to the title of its episode. */
    private final Map<String, String> titles;
    private final Map<String, List<Post>> threads = new HashMap<String, List<Post>>();
    private final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    private long nextId;
    private long order;

    Comments(File data, Map<String, String> titles) throws IOException, JSONException {
        this.titles = titles;
        JSONObject root = new JSONObject(StubServer.read(new File(data, "comments.json")));
        for (Iterator<String> it = root.keys(); it.hasNext();) {
            String thread = it.next();
            JSONArray list = root.getJSONArray(thread);
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Post p = new Post();
                p.id = o.getString("id");
                p.thread = thread;
                p.user = o.optString("user");
                p.nickname = o.getString("nickname");
                p.time = o.getString("time");
                p.body = o.getString("body");
                p.quote = o.has("quote") ? o.getString("quote") : null;
                p.ip = "127.0.0.1";
                p.votes = o.optInt("votes");
                add(p);
                nextId = Math.max(nextId, Long.parseLong(p.id));
            }
        }
    }

    private void add(Post p) {
        p.order = order++;
        List<Post> list = threads.get(p.thread);
        if (list == null) {
            list = new ArrayList<Post>();
            threads.put(p.thread, list);
        }
        list.add(p);
        posts.put(p.thread + "_" + p.id, p);
    }

    List<Post> thread(String thread) {
        List<Post> list = threads.get(thread);
        return list == null ? new ArrayList<Post>() : new ArrayList<Post>(list);
    }

    Post post(String thread, String id) {
        return posts.get(thread + "_" + id);
    }

    /** comment.api.163.com/api/json/post/list|load/..., /api/jsonp/post/insert */
    void serve(Call call) throws IOException, JSONException {
        String[] s = call.segments();
        if (s.length == 12 && s[3].equals("list") && s[4].equals("hot") && s[5].equals("video_bbs")) {
            list(call, "hotPosts", s[6], s[7], s[8], true);
        } else if (s.length == 13 && s[3].equals("list") && s[4].equals("normal") && s[5].equals("video_bbs")
                && s[7].equals("desc")) {
            list(call, "newPosts", s[6], s[8], s[9], false);
        } else if (s.length == 6 && s[3].equals("load") && s[4].equals("video_bbs") && s[5].contains("_")) {
            whole(call, s[5]);
        } else if (s.length == 4 && s[1].equals("jsonp") && s[3].equals("insert") && "POST".equals(call.method)) {
            insert(call);
        } else {
            call.text(404, "not found");
        }
    }

    private void list(Call call, String key, String thread, String start, String limit, boolean hot)
            throws IOException, JSONException {
        List<Post> list = thread(thread);
        int total = list.size();
        if (hot) {
            for (Iterator<Post> it = list.iterator(); it.hasNext();) {
                if (it.next().votes == 0) {
                    it.remove();
                }
            }
        }
        Collections.sort(list, new Comparator<Post>() {
            public int compare(Post a, Post b) {
                if (hot && a.votes != b.votes) {
                    return b.votes - a.votes;
                }
                int t = b.time.compareTo(a.time);
                return t != 0 ? t : Long.compare(b.order, a.order);
            }
        });
        int from = Math.max(0, Math.min(Integer.parseInt(start), list.size()));
        int to = Math.max(from, Math.min(from + Integer.parseInt(limit), list.size()));
        JSONArray buildings = new JSONArray();
        for (Post p : list.subList(from, to)) {
            buildings.put(building(p, true));
        }
        JSONObject result = new JSONObject();
        result.put("code", 1);
        // the app shows prcount as the number of posts ("条跟贴") and pages the latest list up to ptcount
        result.put("prcount", total);
        result.put("ptcount", total);
        result.put(key, buildings);
        call.json(result);
    }

    /** Floors "1".."n" of a post's building, oldest first; long ones keep only the first and last floors and "NON" = n. */
    private JSONObject building(Post post, boolean hide) throws JSONException {
        List<Post> chain = new ArrayList<Post>();
        for (Post p = post; p != null && chain.size() < 1000; p = p.quote == null ? null : post(p.thread, p.quote)) {
            chain.add(0, p);
        }
        int n = chain.size();
        JSONObject floors = new JSONObject();
        for (int i = 1; i <= n; i++) {
            if (!hide || n <= HIDE_CONDITION || i <= KEEP_TOP || i > n - KEEP_BOTTOM) {
                floors.put(String.valueOf(i), floor(chain.get(i - 1)));
            }
        }
        if (hide && n > HIDE_CONDITION) {
            floors.put("NON", String.valueOf(n));
        }
        return floors;
    }

    private static JSONObject floor(Post p) throws JSONException {
        JSONObject f = new JSONObject();
        f.put("p", p.id);
        f.put("v", String.valueOf(p.votes));
        f.put("u", p.nickname);
        f.put("t", p.time);
        f.put("b", p.body);
        f.put("f", p.user);
        f.put("l", String.valueOf(p.votes));
        f.put("ip", p.ip);
        f.put("bi", "video_bbs");
        return f;
    }

    private void whole(Call call, String key) throws IOException, JSONException {
        int cut = key.lastIndexOf('_');
        Post post = post(key.substring(0, cut), key.substring(cut + 1));
        if (post == null) {
            call.text(404, "not found");
            return;
        }
        JSONObject result = new JSONObject();
        result.put("v", 1);
        result.put("u", "http://comment.example/video_bbs/" + post.thread + "/" + post.id + ".html");
        result.put("t", titles.containsKey(post.thread) ? titles.get(post.thread) : "");
        result.put("p", "1");
        result.put("code", 1);
        result.put("b", new JSONArray().put(building(post, false)));
        call.json(result);
    }

    private void insert(Call call) throws IOException, JSONException {
        String thread = call.param("threadid");
        String body = call.param("body");
        String quote = call.param("quote");
        if (quote != null && thread != null && quote.startsWith(thread + "_")) {
            quote = quote.substring(thread.length() + 1);
        }
        String error = null;
        if (!"video_bbs".equals(call.param("board")) || thread == null || thread.isEmpty()) {
            error = "参数错误";
        } else if (body == null || body.trim().isEmpty()) {
            error = "跟帖内容不能为空";
        } else if (body.length() > 1000) {
            error = "跟帖内容过长";
        } else if (quote != null && !quote.isEmpty() && post(thread, quote) == null) {
            error = "引用的跟帖不存在";
        }
        JSONObject result = new JSONObject();
        if (error != null) {
            result.put("code", "0");
            result.put("errMsg", error);
            call.json(result);
            return;
        }
        Post p = new Post();
        p.id = String.valueOf(++nextId);
        p.thread = thread;
        boolean hidden = "true".equals(call.param("hidename"));
        p.user = hidden || call.param("userid") == null ? "" : call.param("userid");
        p.nickname = hidden || call.param("nickname") == null ? "网易网友" : call.param("nickname");
        p.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        p.body = body;
        p.quote = quote == null || quote.isEmpty() ? null : quote;
        p.ip = call.param("ip") != null ? call.param("ip") : call.exchange.getRemoteAddress().getAddress().getHostAddress();
        add(p);
        result.put("code", "1");
        call.json(result);
    }

    /** comment.news.portal.example/reply/upvote/video_bbs/{thread}_{post} */
    void serveVote(Call call) throws IOException {
        String[] s = call.segments();
        Post post = null;
        if (s.length == 4 && s[0].equals("reply") && s[1].equals("upvote") && s[3].contains("_")) {
            int cut = s[3].lastIndexOf('_');
            post = post(s[3].substring(0, cut), s[3].substring(cut + 1));
        }
        if (post == null || !"POST".equals(call.method)) {
            call.text(404, "not found");
            return;
        }
        post.votes++;
        call.text(200, "ok");
    }

    /** webshot.example/video_bbs/{thread}/{post}.html: the address of a picture of that post. */
    void serveWebshot(Call call) throws IOException {
        String[] s = call.segments();
        Post post = s.length == 3 && s[0].equals("video_bbs") && s[2].endsWith(".html")
                ? post(s[1], s[2].substring(0, s[2].length() - 5)) : null;
        if (post == null) {
            call.text(404, "not found");
        } else {
            call.text(200, "http://img.example/webshot/" + post.thread + "_" + post.id + ".png");
        }
    }
}

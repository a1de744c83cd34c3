/*
 * Assembles the NetRequest for each course, comment, account and feedback call and returns it
 * unsent for a transaction to run. Each method only sets URL, method, parameters, headers or body.
 * Query-string values pass through encode, and form parameters pass through put, which drops
 * nulls.
 */
package vopen.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.net.NetRequest;
import com.netease.util.StringUtils;
import com.netease.vopen.tablet.R;
import vopen.app.BaseApplication;
import vopen.transaction.BaseTransaction;

/**
 * The requests of the course, comment, account and feedback services.
 */
public class ApiRequests {
    /**
     * Board name shared by the comment list, whole-comment, post and vote requests.
     */
    private static final String BOARD = "video_bbs";

    /**
     * 页面全文即结果（评论截图页返回图片地址）
     */
    public static NetRequest getPicUrl(String url) {
        return new NetRequest(url);
    }

    public static NetRequest getVideoList() {
        return new NetRequest("http://so.v.163.com/movie/2/getPlaysForAndroid.htm");
    }

    public static NetRequest getCourseDetail(String plid) {
        return new NetRequest(String.format("http://so.v.163.com/movie/%s/getMoviesForAndroid.htm", plid));
    }

    public static NetRequest getVersionInfo(String channel, String version) {
        // Both values are URL-encoded as UTF-8; a null becomes an empty value.
        return new NetRequest("http://so.v.163.com/movie/version/getVersionForAndroid.htm?channel="
                + encode(channel, "UTF-8") + "&version=" + encode(version, "UTF-8"));
    }

    public static NetRequest login(String account, String password) {
        NetRequest request = new NetRequest("https://auth.example/logins.jsp", NetRequest.METHOD_POST);
        put(request, "username", account);
        put(request, "password", password);
        put(request, "product", "t");
        put(request, "type", "1");
        return request;
    }

    /**
     * 热门跟帖 TASK_TYPE_HOT_COMMENT，最新跟帖 TASK_TYPE_LATEST_COMMENT
     */
    public static NetRequest getCommentList(int type, String key, int page, int pageSize) {
        String url;
        // Any type other than hot, not only latest, gets the normal list in descending order; both
        // fill in page and pageSize, then three fixed values.
        if (type == BaseTransaction.TASK_TYPE_HOT_COMMENT) {
            url = String.format("http://comment.api.163.com/api/json/post/list/hot/%s/%s/%s/%s/%s/%s/%s",
                    BOARD, key, page, pageSize, 10, 2, 2);
        } else {
            url = String.format("http://comment.api.163.com/api/json/post/list/normal/%s/%s/desc/%s/%s/%s/%s/%s",
                    BOARD, key, page, pageSize, 10, 2, 2);
        }
        return new NetRequest(url);
    }

    /**
     * 跟帖数（最新跟帖列表带 prcount/ptcount）
     */
    public static NetRequest getPageCount(String key) {
        // Page 0 with size 1 keeps the response to a single post.
        return getCommentList(BaseTransaction.TASK_TYPE_LATEST_COMMENT, key, 0, 1);
    }

    public static NetRequest getWholeComment(String threadId, String postId) {
        // The post is addressed as threadId_postId within the board.
        return new NetRequest(String.format("http://comment.api.163.com/api/json/post/load/%s/%s_%s", BOARD, threadId, postId));
    }

    public static NetRequest postComment(String threadId, String quote, String body, String userId,
            String sectionId, boolean anonymous) {
        NetRequest request = new NetRequest("http://comment.api.163.com/api/jsonp/post/insert", NetRequest.METHOD_POST);
        put(request, "board", BOARD);
        put(request, "threadid", threadId);
        // A null or empty quote sends no quote parameter at all.
        if (!StringUtils.isEmpty(quote)) {
            put(request, "quote", quote);
        }
        put(request, "body", body);
        put(request, "userid", userId);
        // The nickname is the app's name string resource, not the user's; hidename carries "true"
        // or "false".
        put(request, "nickname", BaseApplication.getAppContext().getString(R.string.app_name));
        put(request, "hidename", String.valueOf(anonymous));
        return request;
    }

    public static NetRequest voteComment(String threadId, String postId) {
        NetRequest request = new NetRequest("http://comment.news.portal.example/reply/upvote/" + BOARD + "/"
                + threadId + "_" + postId, NetRequest.METHOD_POST);
        // The referer header goes along with the POST.
        request.setHeader("referer", "http://v.163.com");
        return request;
    }

    public static NetRequest getShortUrl(String longUrl) {
        return new NetRequest(String.format("http://short.example/nc/shorturl/getShort/wwwo/%s.html", longUrl));
    }

    public static NetRequest postLog(String log) {
        NetRequest request = new NetRequest("http://feedback.example/bbs/bbs_news/3g/uploadlog.do");
        // The whole log text travels as the request body, not as a parameter.
        request.setBody(log);
        return request;
    }

    public static NetRequest postFeedBack(String title, String message, String email) {
        NetRequest request = new NetRequest("http://feedback.example/bbs/bbs_news/3g/feedback.do", NetRequest.METHOD_POST);
        put(request, "boardid", "videofeedback");
        put(request, "title", title);
        put(request, "comment", message);
        // The email field is sent only when non-empty.
        if (!StringUtils.isEmpty(email)) {
            put(request, "email", email);
        }
        return request;
    }

    /**
     * 视频报错，参数用 GBK 编码
     */
    public static NetRequest reportError(String title, int number, int position, String type) {
        return new NetRequest("http://so.v.example/movie/store/feedback.do?title=" + encode(title, "GBK")
                + "&pnumber=" + number + "&position=" + position + "&type=" + encode(type, "GBK"));
    }

    /**
     * Nulls are skipped so setParam never receives one; an empty string is still sent.
     */
    private static void put(NetRequest request, String key, String value) {
        if (value != null) {
            request.setParam(key, value);
        }
    }

    /**
     * A null gives an empty string; an unsupported charset falls back to the raw, unencoded value.
     */
    private static String encode(String value, String charset) {
        try {
            return value == null ? "" : URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

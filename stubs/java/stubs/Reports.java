package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What users send to the stand-in for NetEase's servers and what it issues back: feedback, uploaded logs, video error
 * reports (kept for tests to read), and short URLs (issued and resolved).
 */
final class Reports {
    final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> errorReports = new ArrayList<Map<String, String>>();
    final List<String> logs = new ArrayList<String>();
    private final Map<String, String> shortToLong = new HashMap<String, String>();
    private final Map<String, String> longToShort = new HashMap<String, String>();

    /** feedback.example/bbs/bbs_news/3g/feedback.do (form) and uploadlog.do (text body); GET log/{n}.txt reads a log. */
    void serveFeedback(Call call) throws IOException {
        String prefix = "/bbs/bbs_news/3g/";
        String p = call.path;
        if (p.equals(prefix + "feedback.do") && "POST".equals(call.method)) {
            if (!"videofeedback".equals(call.param("boardid")) || call.param("comment") == null
                    || call.param("comment").isEmpty()) {
                call.text(400, "bad request");
                return;
            }
            feedbacks.add(new LinkedHashMap<String, String>(call.params));
            call.text(200, "success");
        } else if (p.equals(prefix + "uploadlog.do") && "POST".equals(call.method)) {
            logs.add(new String(call.body, StandardCharsets.UTF_8));
            call.text(200, "http://feedback.example" + prefix + "log/" + logs.size() + ".txt");
        } else if (p.matches(prefix + "log/\\d+\\.txt")) {
            int n = Integer.parseInt(p.substring(p.lastIndexOf('/') + 1, p.length() - 4));
            if (n >= 1 && n <= logs.size()) {
                call.text(200, logs.get(n - 1));
            } else {
                call.text(404, "not found");
            }
        } else {
            call.text(404, "not found");
        }
    }

    /** so.v.example/movie/store/feedback.do?title=&pnumber=&position=&type= (query in GBK) */
    void serveErrorReport(Call call) throws IOException {
        if (!call.path.equals("/movie/store/feedback.do") || call.param("title") == null || call.param("type") == null) {
            call.text(call.path.equals("/movie/store/feedback.do") ? 400 : 404, "bad request");
            return;
        }
        errorReports.add(new LinkedHashMap<String, String>(call.params));
        call.text(200, "success");
    }

    /** short.example/nc/shorturl/getShort/wwwo/{long URL}.html issues a short URL; short.example/{code} leads back. */
    void serveShortUrl(Call call) throws IOException, JSONException {
        String prefix = "/nc/shorturl/getShort/wwwo/";
        String raw = call.exchange.getRequestURI().getRawPath();
        if (raw.startsWith(prefix) && raw.endsWith(".html") && raw.length() > prefix.length() + 5) {
            // the long URL stands in the path as it is; a client may have merged its "//"
            String longUrl = Call.decode(raw.substring(prefix.length(), raw.length() - 5))
                    .replaceFirst("^(https?):/(?!/)", "$1://");
            String shortUrl = longToShort.get(longUrl);
            if (shortUrl == null) {
                shortUrl = "http://short.example/" + Integer.toString(1295 + longToShort.size() + 1, 36);
                longToShort.put(longUrl, shortUrl);
                shortToLong.put(shortUrl, longUrl);
            }
            call.json(new JSONObject().put("shortURL", shortUrl));
        } else if (shortToLong.containsKey("http://short.example" + raw)) {
            call.exchange.getResponseHeaders().set("Location", shortToLong.get("http://short.example" + raw));
            call.send(302, null, new byte[0]);
        } else {
            call.text(404, "not found");
        }
    }
}

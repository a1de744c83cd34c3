package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Stands in for NetEase's servers, which cannot be reached here: one small HTTP server on 127.0.0.1:80 (and TLS on
 * :443 for the sign-in page and the collect service) that answers for every host name of stubs/hosts, from the data
 * in stubs/data. Course catalogue and details, comments, sign-in, collections, short URLs, feedback and error
 * reports, version and about info, and the videos, pictures and subtitles the courses name.
 *
 * <p>Tests and the start run it in the same JVM: {@link #start()} / {@link #stop()}; {@link #reset()} brings its state
 * back to stubs/data; {@link #setOfferedVersion(String)} sets the version the update check is offered; the other
 * statics read back what the app sent.
 */
public final class StubServer {
    /** System property holding the running servers, so that a start from another class loader can stop them. */
    private static final String RUNNING = "stubs.running";

    private static HttpServer http;
    private static ServerSocket https;
    private static ExecutorService executor;
    private static Catalogue catalogue;
    private static Comments comments;
    private static Accounts accounts;
    private static Reports reports;

    private StubServer() {
    }

    /** Starts the server with fresh state (stopping one still running in this JVM). */
    public static synchronized void start() throws Exception {
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof Object[]) {
            ((HttpServer) ((Object[]) running)[0]).stop(0);
            ((ServerSocket) ((Object[]) running)[1]).close();
        }
        stop();
        reset();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vopen-stub");
            t.setDaemon(true);
            return t;
        });
        // another JVM on this machine may hold the ports for a while (tests run side by side): wait for them
        for (long end = System.currentTimeMillis() + 120000; http == null; ) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                https = Tls.listen(Tls.context(hosts()), executor);
            } catch (BindException e) {
                if (http != null) {
                    http.stop(0);
                    http = null;
                }
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
        http.createContext("/", StubServer::handle);
        http.setExecutor(executor);
        http.start();
        System.getProperties().put(RUNNING, new Object[] {http, https});
    }

    public static synchronized void stop() throws IOException {
        if (http != null) {
            http.stop(0);
            https.close();
            executor.shutdownNow();
            System.getProperties().remove(RUNNING);
            http = null;
            https = null;
        }
    }

    /** Back to the data of stubs/data: comments, collections, sessions, reports, short URLs, offered version. */
    public static synchronized void reset() throws IOException, JSONException {
        File data = new File(dir(), "data");
        catalogue = new Catalogue(data);
        comments = new Comments(data, catalogue.threadTitles);
        accounts = new Accounts(data, catalogue);
        reports = new Reports();
    }

    /** The version the update check answers with (stubs/data/version.json has the default). */
    public static synchronized void setOfferedVersion(String version) {
        catalogue.offeredVersion = version;
    }

    /** Feedback received, each as its form fields (boardid, title, comment, email). */
    public static synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<Map<String, String>>(reports.feedbacks);
    }

    /** Video error reports received, each as its query parameters. */
    public static synchronized List<Map<String, String>> errorReports() {
        return new ArrayList<Map<String, String>>(reports.errorReports);
    }

    /** Logs uploaded with feedback. */
    public static synchronized List<String> logs() {
        return new ArrayList<String>(reports.logs);
    }

    /** Course ids an account has collected on the server. */
    public static synchronized List<String> collects(String account) {
        return accounts.collects(account);
    }

    /** Posts of a comment thread in the order they came: id, body, user, nickname, votes, quote. */
    public static synchronized List<Map<String, String>> posts(String thread) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Comments.Post p : comments.thread(thread)) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("id", p.id);
            m.put("body", p.body);
            m.put("user", p.user);
            m.put("nickname", p.nickname);
            m.put("votes", String.valueOf(p.votes));
            m.put("quote", p.quote);
            list.add(m);
        }
        return list;
    }

    private static void handle(HttpExchange exchange) {
        try {
            Call call = new Call(exchange);
            try {
                route(call);
            } catch (NumberFormatException | JSONException e) {
                call.text(400, "bad request");
            }
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the answer was already under way
            }
        } finally {
            exchange.close();
        }
    }

    /** The sign-in page (over TLS, see {@link Tls}). */
    static synchronized String[] signIn(String method, String path, Map<String, String> form) {
        return accounts.signIn(method, path, form);
    }

    private static void route(Call call) throws IOException, JSONException {
        Catalogue files;
        synchronized (StubServer.class) {
            files = catalogue;
            switch (call.host) {
                case "so.v.163.com":
                    catalogue.serve(call);
                    return;
                case "v.163.com":
                    catalogue.serveAbout(call);
                    return;
                case "comment.api.163.com":
                case "comment.api.portal.example":
                    comments.serve(call);
                    return;
                case "comment.news.portal.example":
                    comments.serveVote(call);
                    return;
                case "webshot.example":
                    comments.serveWebshot(call);
                    return;
                case "collect.example":
                    accounts.serveCollect(call);
                    return;
                case "feedback.example":
                    reports.serveFeedback(call);
                    return;
                case "so.v.example":
                    reports.serveErrorReport(call);
                    return;
                case "short.example":
                    reports.serveShortUrl(call);
                    return;
                default:
                    break;
            }
        }
        if (call.host.equals("img.example")) {
            files.serveImage(call);
        } else if (call.host.equals("mov.example")) {
            files.serveMedia(call);
        } else {
            call.text(404, "not found");
        }
    }

    /** The stubs directory (the working directory's, or a parent's). */
    static File dir() {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/data").isDirectory()) {
                return new File(d, "stubs");
            }
        }
        throw new IllegalStateException("stubs/data not found");
    }

    private static List<String> hosts() throws IOException {
        List<String> hosts = new ArrayList<String>();
        for (String line : read(new File(dir(), "hosts")).split("\n")) {
            String[] parts = line.replaceFirst("#.*", "").trim().split("\\s+");
            if (parts.length > 1 && !parts[1].equals("localhost")) {
                hosts.add(parts[1]);
            }
        }
        return hosts;
    }

    static String read(File file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}

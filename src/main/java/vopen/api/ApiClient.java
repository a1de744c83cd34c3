/*
 * Each public request method builds a transaction, records its kind under the transaction id in
 * kinds, and queues it. The queue reports back through onResult or onError, which hand the outcome
 * to the main looper. There deliver looks the kind up, decides whether the id stays registered,
 * and calls the matching success or error method on each registered callback. queryCollects and
 * sendUiEvent do no network work; they compute their answer locally and push it through the same
 * path. Sync requests also park the collects they upload in uploads, so a successful collects sync
 * can return them. Cancelling drops the kind, so late results are ignored.
 */
package vopen.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.framework.transaction.Transaction;
import app.framework.transaction.RequestQueue;
import app.net.RequestExecutor;
import app.net.base.ResultListener;
import com.netease.util.StringUtils;
import com.netease.vopen.config.ErrorMessages;
import com.netease.vopen.model.CollectModelInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vopen.app.BaseApplication;
import vopen.db.CollectInfo;
import vopen.db.DownloadDao;
import vopen.db.UserInfo;
import vopen.response.AboutInfo;
import vopen.response.CommentListResponse;
import vopen.response.CourseInfo;
import vopen.response.PostCommentResponse;
import vopen.response.UiEvent;
import vopen.response.VersionInfo;
import vopen.response.WholeCommentResponse;
import vopen.transaction.AddStoreTransaction;
import vopen.transaction.ApiTransaction;
import vopen.transaction.DelStoreTransaction;
import vopen.transaction.LoginTransaction;
import vopen.transaction.AboutInfoTransaction;
import vopen.transaction.StoreSyncTransaction;

/**
 * The screens' one door to the servers: each request runs as a transaction and returns its id at once; the result
 * reaches every registered ApiCallback on the main thread with that id.
 */
public class ApiClient implements ResultListener {
    /**
     * Kinds stored in kinds for each request id; deliver switches on them to pick the callback
     * pair, so a kind with no case there reaches no callback.
     */
    private static final int VIDEO_LIST = 1, VIDEO_DETAIL = 2, LOGIN = 3, SYNC_FAVORITE = 4, SYNC_COLLECTS = 5,
            UPLOAD_COLLECTS = 6, QUERY_COLLECTS = 7, ADD_STORE = 8, DEL_STORE = 9, VERSION_INFO = 10, ABOUT_INFO = 11,
            POST_LOG = 12, FEEDBACK_NEW = 13, FEEDBACK = 14, HOT_COMMENT = 15, LATEST_COMMENT = 16,
            WHOLE_COMMENT = 17, POST_COMMENT = 18, VOTE_COMMENT = 19, SHORT_URL = 20, PIC_URL = 21, UI_EVENT = 22;

    private static ApiClient instance;

    /**
     * The queue is built with this client as its ResultListener, so every queued transaction
     * reports back through onResult or onError below.
     */
    private final RequestQueue queue = new RequestQueue(this);
    /**
     * Bound to the main looper: post hands every result here, so deliver and all callbacks run on
     * the main thread whatever thread the queue answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ApiCallback> callbacks = new ArrayList<ApiCallback>();
    // request id -> kind of request
    private final Hashtable kinds = new Hashtable();
    // sync request id -> the collects it uploads
    private final Hashtable uploads = new Hashtable();

    /**
     * Lazily creates the one shared client; synchronized so two first callers cannot each build a
     * client with its own queue.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so a callback added twice still hears each result once, and one
     * removeCallback call drops it.
     */
    public void addCallback(ApiCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ApiCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Removing the kind first means a result already posted to the main thread is dropped by
     * deliver, which ignores ids with no kind; the parked upload list goes too.
     */
    public void cancelRequest(int id) {
        kinds.remove(id);
        uploads.remove(id);
        queue.cancel(id);
    }

    public void cancel(int id) {
        cancelRequest(id);
    }

    /**
     * The kind is recorded before queueing so deliver can find it however soon the queue answers;
     * the returned id is whatever queue.add gives back.
     */
    private int start(int kind, Transaction transaction) {
        kinds.put(transaction.getId(), kind);
        return queue.add(transaction);
    }

    private Context context() {
        return BaseApplication.getAppContext();
    }

    /**
     * Token of the logged-in account from the local database, or null when nobody is logged in, in
     * which case the store request carries no Cookie header.
     */
    private String cookie() {
        UserInfo user = DownloadDao.queryLoginAccount(context());
        return user == null ? null : user.token;
    }

    public int fetchStartupData() {
        return start(VIDEO_LIST, ApiTransaction.createVideoListRequest(queue));
    }

    public int requestCourseDetail(String plid) {
        return start(VIDEO_DETAIL, ApiTransaction.createCourseDetailRequest(queue, plid));
    }

    public int login(String account, String password) {
        return start(LOGIN, new LoginTransaction(queue, context(), account, password));
    }

    /**
     * Differs from syncCollects only in kind: SYNC_COLLECTS also hands the uploaded collects to
     * its success callback.
     */
    public int sync(String account, String token, boolean withLocal) {
        return startSync(SYNC_FAVORITE, account, token, withLocal);
    }

    public int syncCollects(String account, String token, boolean withLocal) {
        return startSync(SYNC_COLLECTS, account, token, withLocal);
    }

    // uploads the account's unsynchronized collects (and, withLocal, those made while logged out)
    private int startSync(int kind, String account, String token, boolean withLocal) {
        // Example: the user has A (synced) and B (not), and local holds C; withLocal true sends B
        // and C, false sends only B.
        List<CollectInfo> collects = new ArrayList<CollectInfo>();
        List<CollectInfo> userCollects = DownloadDao.getUserCollects(context(), account);
        // A null list from the database is treated as empty.
        for (int i = 0; userCollects != null && i < userCollects.size(); i++) {
            if (!userCollects.get(i).synchronized_) {
                collects.add(userCollects.get(i));
            }
        }
        List<CollectInfo> localCollects = DownloadDao.getLocalCollects(context());
        if (withLocal && localCollects != null) {
            collects.addAll(localCollects);
        }
        JSONArray playids = new JSONArray();
        List<CollectModelInfo> sent = new ArrayList<CollectModelInfo>();
        // Each collect becomes one playid/storetime object in the JSON body and one
        // CollectModelInfo in sent, in the same order.
        try {
            for (CollectInfo collect : collects) {
                CollectModelInfo info = new CollectModelInfo();
                info.playId = collect.plid;
                info.storeTime = collect.collectTime;
                sent.add(info);
                playids.put(new JSONObject().put("playid", collect.plid).put("storetime", collect.collectTime));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StoreSyncTransaction transaction = new StoreSyncTransaction(queue, account, token, playids.toString(), null, null);
        // Keyed by the transaction id so deliver can pass this list to onSyncCollects; it is
        // removed on the first delivery or on cancel.
        uploads.put(transaction.getId(), sent);
        return start(kind, transaction);
    }

    public int addCollect(String account, String plid, String userId) {
        return start(ADD_STORE, new AddStoreTransaction(queue, plid, account, cookie()));
    }

    /**
     * 取消收藏（服务器上删除这些课程）
     */
    public int removeCollects(Context context, String account, List<String> plids, String userId) {
        return start(DEL_STORE, new DelStoreTransaction(queue, context, account, plids, cookie()));
    }

    public int uploadCollects(Context context, String userId, List plids, String token) {
        // On success the server answers with a string that deliver parses with
        // StoreSyncTransaction.parsePlaylist before calling onUploadCollects.
        return start(UPLOAD_COLLECTS, new DelStoreTransaction(queue, context, userId, plids, token));
    }

    /**
     * 收藏中仍在课程库里的课程
     */
    public int queryCollects(List courses, String userId) {
        // No network: the id comes from RequestExecutor.next and the answer is computed here from
        // the local database.
        int id = RequestExecutor.next();
        // An empty userId reads the collects made while logged out; otherwise that account's
        // collects.
        List<CollectInfo> collects = StringUtils.isEmpty(userId) ? DownloadDao.getLocalCollects(context())
                : DownloadDao.getUserCollects(context(), userId);
        Set<String> plids = new HashSet<String>();
        for (int i = 0; collects != null && i < collects.size(); i++) {
            plids.add(collects.get(i).plid);
        }
        List<CollectModelInfo> found = new ArrayList<CollectModelInfo>();
        // Example: collected plids {A, B} and courses [A, C] give one entry, for A, carrying A's
        // title, image and counts.
        for (int i = 0; courses != null && i < courses.size(); i++) {
            CourseInfo course = (CourseInfo) courses.get(i);
            if (plids.contains(course.plid)) {
                CollectModelInfo info = new CollectModelInfo();
                info.playId = course.plid;
                info.title = course.title;
                info.imageUrl = course.imageUrl;
                info.playCount = course.totalCount;
                info.translateCount = course.translatedCount;
                found.add(info);
            }
        }
        kinds.put(id, QUERY_COLLECTS);
        // Goes through the same posted path as network results, so when called on the main thread
        // the callbacks run only after this method has returned the id.
        onResult(0, 2097153, id, found);
        return id;
    }

    public int requestVersionInfo(Context context, String channel) {
        return start(VERSION_INFO, ApiTransaction.createVersionRequest(queue, channel, StringUtils.getVersionName(context)));
    }

    public int requestAboutInfo() {
        return start(ABOUT_INFO, new AboutInfoTransaction(queue));
    }

    /**
     * 上传日志：设备与版本，以及本进程最近的日志
     */
    public int postLog() {
        // The first line names app version, device model and Android release; the log lines
        // follow.
        StringBuilder log = new StringBuilder("Vopen_HD_android/").append(StringUtils.getVersionName(context()))
                .append(' ').append(Build.MODEL).append(" Android ").append(Build.VERSION.RELEASE).append('\n');
        try {
            // -d dumps and exits and -t 500 keeps the last 500 lines, so the read loop ends;
            // reading happens on the caller's thread before anything is queued.
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-t", "500"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    log.append(line).append('\n');
                }
            } finally {
                // Done in finally so a failed read still closes the stream and ends the child
                // process.
                reader.close();
                process.destroy();
            }
        } catch (IOException e) {
            // If logcat cannot be run or read, the exception text is sent in its place and the
            // request still goes out.
            log.append(e.toString());
        }
        return start(POST_LOG, ApiTransaction.createLogRequest(queue, log.toString()));
    }

    /**
     * 意见反馈，log 为 postLog 的结果
     */
    public int feedBackNew(String message, String email, String log) {
        // A null log is sent as an empty string.
        return start(FEEDBACK_NEW, ApiTransaction.createFeedBackRequest(queue, log == null ? "" : log, message, email));
    }

    /**
     * 视频报错
     */
    public int feedBack(String courseName, int number, int position, String errorType) {
        return start(FEEDBACK, ApiTransaction.createErrorReportRequest(queue, courseName, number, position, errorType));
    }

    public int loadHotComments(String threadId, int start, int limit) {
        return start(HOT_COMMENT, ApiTransaction.createHotCommentRequest(queue, threadId, start, limit));
    }

    public int loadLatestComments(String threadId, int start, int limit) {
        return start(LATEST_COMMENT, ApiTransaction.createLatestCommentRequest(queue, threadId, start, limit));
    }

    public int loadWholeComments(String threadId, String postId) {
        return start(WHOLE_COMMENT, ApiTransaction.createWholeCommentRequest(queue, threadId, postId));
    }

    public int postComment(String threadId, String quote, String body, String userId, String sectionId,
            boolean anonymous) {
        return start(POST_COMMENT, ApiTransaction.createPostCommentRequest(queue, threadId, quote, body, userId, sectionId,
                anonymous));
    }

    public int voteComment(String threadId, String postId) {
        return start(VOTE_COMMENT, ApiTransaction.createVoteRequest(queue, threadId, postId));
    }

    public int requestShortUrl(String url) {
        return start(SHORT_URL, ApiTransaction.createShortUrlRequest(queue, url));
    }

    public int uploadPicture(String picUrl) {
        return start(PIC_URL, ApiTransaction.createPicUrlRequest(queue, picUrl));
    }

    /**
     * 通知界面事件（如关机）
     */
    public void sendUiEvent(UiEvent event) {
        // Broadcasts the event to every callback on the main thread without any network request.
        int id = RequestExecutor.next();
        kinds.put(id, UI_EVENT);
        onResult(0, 2097153, id, event);
    }

    @Override
    public void onResult(int type, int code, int id, Object data) {
        post(id, false, code, data);
    }

    @Override
    public void onError(int code, int type, int id, Object error) {
        // Argument order differs from onResult: the code comes first here.
        post(id, true, code, error);
    }

    private void post(final int id, final boolean error, final int code, final Object data) {
        // The values are captured in final parameters so the Runnable can carry them to the main
        // thread.
        handler.post(new Runnable() {
            public void run() {
                deliver(id, error, code, data);
            }
        });
    }

    private void deliver(int id, boolean error, int code, Object data) {
        // Ids with no kind, whether cancelled or already delivered, are dropped here.
        Integer kind = (Integer) kinds.get(id);
        if (kind == null) {
            return;
        }
        // A successful video list keeps its id registered while the first array element is below
        // 100, so 40 keeps it alive and 100 ends it; errors and every other kind end at once.
        if (error || kind != VIDEO_LIST || (Integer) ((Object[]) data)[0] >= 100) {
            kinds.remove(id);
        }
        // Removed on every delivery, even when the kind stays, so only the first delivery of a
        // sync sees its list.
        List sent = (List) uploads.remove(id);
        String msg = null;
        if (error) {
            // A String error payload is shown as is; any other payload maps the code to a message.
            msg = data instanceof String ? (String) data : ErrorMessages.getErrorMessage(code);
        } else if (kind == UPLOAD_COLLECTS) {
            data = StoreSyncTransaction.parsePlaylist((String) data);
        }
        // A snapshot, so a callback may add or remove callbacks during dispatch without disturbing
        // this loop.
        ApiCallback[] listeners = callbacks.toArray(new ApiCallback[callbacks.size()]);
        for (ApiCallback cb : listeners) {
            switch (kind) {
                case VIDEO_LIST:
                    if (error) cb.onGetVideoListError(id, code, msg); else cb.onGetVideoList(id, (Object[]) data);
                    break;
                case VIDEO_DETAIL:
                    if (error) cb.onGetVideoDetailError(id, code, msg); else cb.onGetVideoDetail(id, (CourseInfo) data);
                    break;
                case LOGIN:
                    if (error) cb.onLoginError(id, code, msg); else cb.onLogin(id, (String) data);
                    break;
                case SYNC_FAVORITE:
                    if (error) cb.onSyncFavoriteError(id, code, msg); else cb.onSyncFavorite(id, (List) data);
                    break;
                case SYNC_COLLECTS:
                    if (error) cb.onSyncCollectsError(id, code, msg); else cb.onSyncCollects(id, (List) data, sent);
                    break;
                case UPLOAD_COLLECTS:
                    if (error) cb.onUploadCollectsError(id, code, msg); else cb.onUploadCollects(id, (List) data);
                    break;
                // Query and UI-event results ignore the error flag, and a failed vote reaches no
                // callback.
                case QUERY_COLLECTS:
                    cb.onQueryCollects(id, (List<CollectModelInfo>) data);
                    break;
                case ADD_STORE:
                    if (error) cb.onAddStoreError(id, code, msg); else cb.onAddStore(id, (String) data);
                    break;
                case DEL_STORE:
                    if (error) cb.onDelStoreError(id, code, msg); else cb.onDelStore(id, (String) data);
                    break;
                case VERSION_INFO:
                    if (error) cb.onGetVersionInfoError(id, code, msg); else cb.onGetVersionInfo(id, (VersionInfo) data);
                    break;
                case ABOUT_INFO:
                    if (error) cb.onGetAboutInfoError(id, code, msg); else cb.onGetAboutInfo(id, (AboutInfo) data);
                    break;
                case POST_LOG:
                    if (error) cb.onPostLogError(id, code, msg); else cb.onPostLog(id, (String) data);
                    break;
                case FEEDBACK_NEW:
                    if (error) cb.onFeedBackNewError(id, code, msg); else cb.onFeedBackNew(id);
                    break;
                case FEEDBACK:
                    if (error) cb.onFeedBackError(id, code, msg); else cb.onFeedBack(id);
                    break;
                case HOT_COMMENT:
                    if (error) cb.onGetHotCommentError(id, code, msg); else cb.onGetHotComment(id, (CommentListResponse) data);
                    break;
                case LATEST_COMMENT:
                    if (error) cb.onGetLatestCommentError(id, code, msg); else cb.onGetLatestComment(id, (CommentListResponse) data);
                    break;
                case WHOLE_COMMENT:
                    if (error) cb.onGetWholeCommentError(id, code, msg); else cb.onGetWholeComment(id, (WholeCommentResponse) data);
                    break;
                case POST_COMMENT:
                    if (error) cb.onPostCommentError(id, code, msg); else cb.onPostComment(id, (PostCommentResponse) data);
                    break;
                case VOTE_COMMENT:
                    if (!error) cb.onVoteComment(id);
                    break;
                case SHORT_URL:
                    if (error) cb.onGetCommentShortUrlError(id, code, msg); else cb.onGetCommentShortUrl(id, (String) data);
                    break;
                case PIC_URL:
                    if (error) cb.onGetPicShortUrlError(id, code, msg); else cb.onGetPicShortUrl(id, (String) data);
                    break;
                case UI_EVENT:
                    cb.onUiEvent(id, (UiEvent) data);
                    break;
            }
        }
    }
}

/*
 * One transaction class serves many unrelated API calls, chosen by the task type given at
 * construction. A static factory per call sets the type and copies its arguments into shared
 * fields. onTransact then switches on the type to build the matching request, and
 * onResponseSuccess switches again to parse the reply into the right result. Course list and
 * course detail replies are also written to the database before they are reported. Several fields
 * mean different things for different types, so they must be set through the matching factory.
 */
package vopen.transaction;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.NetRequest;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import com.netease.util.StringUtils;
import com.netease.vopen.config.ErrorMessages;
import vopen.api.ApiRequests;
import vopen.app.BaseApplication;
import vopen.db.CourseContent;
import vopen.db.DbApi;
import vopen.db.UpdateInfo;
import vopen.response.CommentListResponse;
import vopen.response.CourseInfo;
import vopen.response.CourseListResponse;
import vopen.response.VersionInfo;
import vopen.response.PageCountResponse;
import vopen.response.PostCommentResponse;
import vopen.response.WholeCommentResponse;

public class ApiTransaction extends BaseTransaction {
    /**
     * Long URL for both the picture-URL and the short-URL calls.
     */
    private String longUrl;
    /**
     * Reused per type: the thread id when posting a comment, the title for feedback and error
     * reports.
     */
    private String title;
    private String quote;
    private String body;
    private String userId;
    /**
     * Section id when posting a comment, error type for error reports.
     */
    private String category;
    private boolean anonymous;

    private String mobile;
    private String token;

    /**
     * Reused per type: the comment key, thread id, course plid or update channel.
     */
    private String key;
    private int page;
    private int pageSize;

    /**
     * Post id for the whole-comment and vote calls, client version for the version check.
     */
    private String name;

    /**
     * Log text for the log call, message body for feedback.
     */
    private String message;
    private String email;
    private int number;
    private int position;

    /**
     * Any task id is accepted here. A type with no case in onTransact gets no request and is ended
     * on the queue without sending.
     */
    public ApiTransaction(RequestQueue queue, int taskId) {
        super(queue, taskId);
    }

    public static ApiTransaction createPicUrlRequest(RequestQueue queue, String url) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_PIC_URL);
        apiTransaction.longUrl = url;
        return apiTransaction;
    }

    /**
     * Hot and latest comment requests fill the same key, page and pageSize fields and use one
     * request builder; only the task type tells them apart.
     */
    public static ApiTransaction createHotCommentRequest(RequestQueue queue, String key, int page, int pageSize) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_HOT_COMMENT);
        transaction.key = key;
        transaction.page = page;
        transaction.pageSize = pageSize;
        return transaction;
    }

    /**
     * threadId is stored in title and sectionId in category, which is where onTransact reads them
     * back for postComment.
     */
    public static ApiTransaction createPostCommentRequest(
            RequestQueue queue, String threadId, String quote, String body,
            String userId, String sectionId, boolean anonymous) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_POST_COMMENT);
        apiTransaction.title = threadId;
        apiTransaction.quote = quote;
        apiTransaction.body = body;
        apiTransaction.userId = userId;
        apiTransaction.category = sectionId;
        apiTransaction.anonymous = anonymous;
        return apiTransaction;
    }

    public static ApiTransaction createShortUrlRequest(RequestQueue queue, String url) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_SHORT_URL);
        apiTransaction.longUrl = url;
        return apiTransaction;
    }

    public static ApiTransaction createLatestCommentRequest(RequestQueue queue, String key, int page, int pageSize) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_LATEST_COMMENT);
        transaction.key = key;
        transaction.page = page;
        transaction.pageSize = pageSize;
        return transaction;
    }

    /**
     * The post id kept in name is later copied into replyId of the parsed response.
     */
    public static ApiTransaction createWholeCommentRequest(RequestQueue queue, String threadId, String postId) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_WHOLE_COMMENT);
        transaction.key = threadId;
        transaction.name = postId;
        return transaction;
    }

    public static ApiTransaction createPageCountRequest(RequestQueue queue, String key) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_PAGE_COUNT);
        transaction.key = key;
        return transaction;
    }

    public static ApiTransaction createVideoListRequest(RequestQueue queue) {
        return new ApiTransaction(queue, TASK_TYPE_VIDEO_LIST);
    }

    public static ApiTransaction createCourseDetailRequest(RequestQueue queue, String plid) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_COURSE_DETAIL);
        transaction.key = plid;
        return transaction;
    }

    /**
     * channel goes into key and version into name, matching the getVersionInfo(key, name) call.
     */
    public static ApiTransaction createVersionRequest(RequestQueue queue, String channel, String version) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_VERSION_INFO);
        transaction.key = channel;
        transaction.name = version;
        return transaction;
    }

    public static ApiTransaction createLogRequest(RequestQueue queue, String log) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_POST_LOG);
        transaction.message = log;
        return transaction;
    }

    public static ApiTransaction createFeedBackRequest(RequestQueue queue, String title, String message, String email) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_FEEDBACK);
        transaction.title = title;
        transaction.message = message;
        transaction.email = email;
        return transaction;
    }

    /**
     * errorType is kept in category, while number and position have their own int fields.
     */
    public static ApiTransaction createErrorReportRequest(RequestQueue queue, String title, int number, int position,
            String errorType) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_ERROR_REPORT);
        transaction.title = title;
        transaction.number = number;
        transaction.position = position;
        transaction.category = errorType;
        return transaction;
    }

    public static ApiTransaction createVoteRequest(RequestQueue queue, String threadId, String postId) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_VOTE_COMMENT);
        transaction.key = threadId;
        transaction.name = postId;
        return transaction;
    }

    @Override
    public void onTransact() {
        // Stays null for a task type that has no case below.
        NetRequest netRequest = null;
        switch (getType()) {
            case TASK_TYPE_PIC_URL:
                netRequest = ApiRequests.getPicUrl(longUrl);
                break;
            case TASK_TYPE_HOT_COMMENT:
            case TASK_TYPE_LATEST_COMMENT:
                // The inherited type field is passed through, so the single builder call can
                // distinguish hot from latest comments.
                netRequest = ApiRequests.getCommentList(type, key, page, pageSize);
                break;
            case TASK_TYPE_POST_COMMENT:
                netRequest = ApiRequests.postComment(title, quote, body, userId, category, anonymous);
                break;
            case TASK_TYPE_SHORT_URL:
                netRequest = ApiRequests.getShortUrl(longUrl);
                break;
            case TASK_TYPE_WHOLE_COMMENT:
                netRequest = ApiRequests.getWholeComment(key, name);
                break;
            case TASK_TYPE_PAGE_COUNT:
                netRequest = ApiRequests.getPageCount(key);
                break;
            case TASK_TYPE_VIDEO_LIST:
                netRequest = ApiRequests.getVideoList();
                break;
            case TASK_TYPE_COURSE_DETAIL:
                netRequest = ApiRequests.getCourseDetail(key);
                break;
            case TASK_TYPE_VERSION_INFO:
                netRequest = ApiRequests.getVersionInfo(key, name);
                break;
            case TASK_TYPE_POST_LOG:
                netRequest = ApiRequests.postLog(message);
                break;
            case TASK_TYPE_FEEDBACK:
                netRequest = ApiRequests.postFeedBack(title, message, email);
                break;
            case TASK_TYPE_ERROR_REPORT:
                netRequest = ApiRequests.reportError(title, number, position, category);
                break;
            case TASK_TYPE_VOTE_COMMENT:
                netRequest = ApiRequests.voteComment(key, name);
                break;
            default:
                break;
        }
        // A cancelled transaction, or one with no request, is ended on the queue instead of being
        // sent.
        if (netRequest != null && !isCancelled())
            sendRequest(netRequest);
        else
            getRequestQueue().endTransaction(this);
    }

    @Override
    public void onResponseSuccess(String responseText, NamedValue[] headers) {
        JSONObject jsonObject = null;
        switch (getType()) {
            case TASK_TYPE_PIC_URL:
                // Picture-URL replies are passed on as raw text; an empty body counts as failure.
                if (!StringUtils.isEmpty(responseText)){
                    reportSuccess(2097153, responseText);
                }
                else{
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }

                break;
            case TASK_TYPE_HOT_COMMENT:
            case TASK_TYPE_LATEST_COMMENT:
                try {
                    // A body that is not a JSON object reports the generic parse failure.
                    jsonObject = new JSONObject(responseText);
                    if (jsonObject != null) {
                        CommentListResponse commentListResponse = new CommentListResponse();
                        commentListResponse.parse(jsonObject);
                        reportSuccess(2097153, commentListResponse);
                    }
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                    e.printStackTrace();
                }
                break;
            case TASK_TYPE_VIDEO_LIST:
                try {
                    // The array is built only to validate the body. A non-array reply goes to the
                    // catch before any progress is reported.
                    new JSONArray(responseText);
                    // Success is reported in two steps, each an Object[] of progress and data:
                    // {50, null} once the body is known to be a JSON array, then {100, list} after
                    // the list is built and saved. A JSONException between the two steps leaves
                    // listeners with the 50 step followed by a failure.
                    reportSuccess(2097153, new Object[] {50, null});
                    List list = new CourseListResponse(responseText).getCourseList();
                    // The raw JSON text is what gets stored, under the fixed update type "all".
                    saveCourseData(responseText);
                    reportSuccess(2097153, new Object[] {100, list});
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }
                break;
            case TASK_TYPE_COURSE_DETAIL:
                try {
                    // The detail is saved under its plid before success is reported; a JSON error
                    // skips both the save and the report.
                    CourseInfo course = new CourseInfo(new JSONObject(responseText));
                    saveCourseContent(course.plid, responseText);
                    reportSuccess(2097153, course);
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }
                break;
            case TASK_TYPE_VERSION_INFO:
                try {
                    // The version reply must be a JSON object; anything else reports the parse
                    // failure.
                    reportSuccess(2097153, new VersionInfo(new JSONObject(responseText)));
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }
                break;
            case TASK_TYPE_POST_LOG:
                // Log replies are treated like picture URLs: any non-empty body is success.
                if (!StringUtils.isEmpty(responseText)) {
                    reportSuccess(2097153, responseText);
                } else {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }
                break;
            case TASK_TYPE_FEEDBACK:
            case TASK_TYPE_ERROR_REPORT:
            case TASK_TYPE_VOTE_COMMENT:
                // These three calls report success with no data, whatever the body holds.
                reportSuccess(2097153, null);
                break;
            case TASK_TYPE_POST_COMMENT:
                try {
                    jsonObject = new JSONObject(responseText);
                    if (jsonObject != null) {
                        PostCommentResponse response = new PostCommentResponse(jsonObject);
                        reportSuccess(2097153, response);
                    }
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                    e.printStackTrace();
                }
                break;
            case TASK_TYPE_SHORT_URL:
                try {
                    jsonObject = new JSONObject(responseText);
                    // getString throws when "shortURL" is missing, which also reports the failure.
                    String shortUrl = jsonObject.getString("shortURL");
                    reportSuccess(2097153, shortUrl);
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                    e.printStackTrace();
                }
                break;
            case TASK_TYPE_WHOLE_COMMENT:
                try {
                    jsonObject = new JSONObject(responseText);
                    if (jsonObject != null) {
                        WholeCommentResponse wholeCommentResponse = new WholeCommentResponse();
                        wholeCommentResponse.parse(jsonObject);
                        // replyId comes from the post id the request was made with, not from the
                        // reply body.
                        wholeCommentResponse.replyId = name;
                        reportSuccess(2097153, wholeCommentResponse);
                    }
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                    e.printStackTrace();
                }
                break;
            case TASK_TYPE_PAGE_COUNT:
                try {
                    jsonObject = new JSONObject(responseText);
                    if (jsonObject != null) {
                        PageCountResponse pageCountResponse = new PageCountResponse(jsonObject);
                        reportSuccess(2097153, pageCountResponse);
                    }
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                    e.printStackTrace();
                }
                break;
            // A type with no case here produces no report at all.
            default:
                break;
        }
    }

    /**
     * Stores the whole course list by trying an update first and inserting a new row only when the
     * update reports zero or fewer rows.
     */
    private void saveCourseData(String json) {
        Context context = BaseApplication.getAppContext();
        UpdateInfo info = new UpdateInfo();
        info.updateType = "all";
        info.content = json;
        if (DbApi.updateUpdate(context, info) <= 0) {
            DbApi.insertUpdate(context, info);
        }
    }

    /**
     * Uses the same update-then-insert pattern as saveCourseData, keyed here by the course plid
     * and using the application context.
     */
    private void saveCourseContent(String plid, String json) {
        Context context = BaseApplication.getAppContext();
        CourseContent content = new CourseContent();
        content.plid = plid;
        content.content = json;
        if (DbApi.updateCourseContent(context, content) <= 0) {
            DbApi.insertCourseContent(context, content);
        }
    }
}

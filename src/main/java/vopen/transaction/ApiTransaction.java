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
    private String longUrl;
    private String title;
    private String quote;
    private String body;
    private String userId;
    private String category;
    private boolean anonymous;

    private String mobile;
    private String token;

    private String key;
    private int page;
    private int pageSize;

    private String name;

    private String message;
    private String email;
    private int number;
    private int position;

    public ApiTransaction(RequestQueue queue, int taskId) {
        super(queue, taskId);
    }

    public static ApiTransaction createPicUrlRequest(RequestQueue queue, String url) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_21);
        apiTransaction.longUrl = url;
        return apiTransaction;
    }

    public static ApiTransaction createHotCommentRequest(RequestQueue queue, String key, int page, int pageSize) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_16);
        transaction.key = key;
        transaction.page = page;
        transaction.pageSize = pageSize;
        return transaction;
    }

    public static ApiTransaction createPostCommentRequest(
            RequestQueue queue, String threadId, String quote, String body,
            String userId, String sectionId, boolean anonymous) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_19);
        apiTransaction.title = threadId;
        apiTransaction.quote = quote;
        apiTransaction.body = body;
        apiTransaction.userId = userId;
        apiTransaction.category = sectionId;
        apiTransaction.anonymous = anonymous;
        return apiTransaction;
    }

    public static ApiTransaction createShortUrlRequest(RequestQueue queue, String url) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_22);
        apiTransaction.longUrl = url;
        return apiTransaction;
    }

    public static ApiTransaction createLatestCommentRequest(RequestQueue queue, String key, int page, int pageSize) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_17);
        transaction.key = key;
        transaction.page = page;
        transaction.pageSize = pageSize;
        return transaction;
    }

    public static ApiTransaction createWholeCommentRequest(RequestQueue queue, String threadId, String postId) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_18);
        transaction.key = threadId;
        transaction.name = postId;
        return transaction;
    }

    public static ApiTransaction createPageCountRequest(RequestQueue queue, String key) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_32);
        transaction.key = key;
        return transaction;
    }

    public static ApiTransaction createVideoListRequest(RequestQueue queue) {
        return new ApiTransaction(queue, TASK_TYPE_1);
    }

    public static ApiTransaction createCourseDetailRequest(RequestQueue queue, String plid) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_2);
        transaction.key = plid;
        return transaction;
    }

    public static ApiTransaction createVersionRequest(RequestQueue queue, String channel, String version) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_4);
        transaction.key = channel;
        transaction.name = version;
        return transaction;
    }

    public static ApiTransaction createLogRequest(RequestQueue queue, String log) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_6);
        transaction.message = log;
        return transaction;
    }

    public static ApiTransaction createFeedBackRequest(RequestQueue queue, String title, String message, String email) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_7);
        transaction.title = title;
        transaction.message = message;
        transaction.email = email;
        return transaction;
    }

    public static ApiTransaction createErrorReportRequest(RequestQueue queue, String title, int number, int position,
            String errorType) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_8);
        transaction.title = title;
        transaction.number = number;
        transaction.position = position;
        transaction.category = errorType;
        return transaction;
    }

    public static ApiTransaction createVoteRequest(RequestQueue queue, String threadId, String postId) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_11);
        transaction.key = threadId;
        transaction.name = postId;
        return transaction;
    }

    @Override
    public void onTransact() {
        NetRequest netRequest = null;
        switch (getType()) {
            case TASK_TYPE_21:
                netRequest = ApiRequests.getPicUrl(longUrl);
                break;
            case TASK_TYPE_16:
            case TASK_TYPE_17:
                netRequest = ApiRequests.getCommentList(type, key, page, pageSize);
                break;
            case TASK_TYPE_19:
                netRequest = ApiRequests.postComment(title, quote, body, userId, category, anonymous);
                break;
            case TASK_TYPE_22:
                netRequest = ApiRequests.getShortUrl(longUrl);
                break;
            case TASK_TYPE_18:
                netRequest = ApiRequests.getWholeComment(key, name);
                break;
            case TASK_TYPE_32:
                netRequest = ApiRequests.getPageCount(key);
                break;
            case TASK_TYPE_1:
                netRequest = ApiRequests.getVideoList();
                break;
            case TASK_TYPE_2:
                netRequest = ApiRequests.getCourseDetail(key);
                break;
            case TASK_TYPE_4:
                netRequest = ApiRequests.getVersionInfo(key, name);
                break;
            case TASK_TYPE_6:
                netRequest = ApiRequests.postLog(message);
                break;
            case TASK_TYPE_7:
                netRequest = ApiRequests.postFeedBack(title, message, email);
                break;
            case TASK_TYPE_8:
                netRequest = ApiRequests.reportError(title, number, position, category);
                break;
            case TASK_TYPE_11:
                netRequest = ApiRequests.voteComment(key, name);
                break;
            default:
                break;
        }
        if (netRequest != null && !isCancelled())
            sendRequest(netRequest);
        else
            getRequestQueue().endTransaction(this);
    }

    @Override
    public void onResponseSuccess(String responseText, NamedValue[] headers) {
        JSONObject jsonObject = null;
        switch (getType()) {
            case TASK_TYPE_21:
                if (!StringUtils.isEmpty(responseText)){
                    reportSuccess(2097153, responseText);
                }
                else{
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }

                break;
            case TASK_TYPE_16:
            case TASK_TYPE_17:
                try {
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
            case TASK_TYPE_1:
                try {
                    new JSONArray(responseText);
                    reportSuccess(2097153, new Object[] {50, null});
                    List list = new CourseListResponse(responseText).getCourseList();
                    saveCourseData(responseText);
                    reportSuccess(2097153, new Object[] {100, list});
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }
                break;
            case TASK_TYPE_2:
                try {
                    CourseInfo course = new CourseInfo(new JSONObject(responseText));
                    saveCourseContent(course.plid, responseText);
                    reportSuccess(2097153, course);
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }
                break;
            case TASK_TYPE_4:
                try {
                    reportSuccess(2097153, new VersionInfo(new JSONObject(responseText)));
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }
                break;
            case TASK_TYPE_6:
                if (!StringUtils.isEmpty(responseText)) {
                    reportSuccess(2097153, responseText);
                } else {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                }
                break;
            case TASK_TYPE_7:
            case TASK_TYPE_8:
            case TASK_TYPE_11:
                reportSuccess(2097153, null);
                break;
            case TASK_TYPE_19:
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
            case TASK_TYPE_22:
                try {
                    jsonObject = new JSONObject(responseText);
                    String shortUrl = jsonObject.getString("shortURL");
                    reportSuccess(2097153, shortUrl);
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                    e.printStackTrace();
                }
                break;
            case TASK_TYPE_18:
                try {
                    jsonObject = new JSONObject(responseText);
                    if (jsonObject != null) {
                        WholeCommentResponse wholeCommentResponse = new WholeCommentResponse();
                        wholeCommentResponse.parse(jsonObject);
                        wholeCommentResponse.replyId = name;
                        reportSuccess(2097153, wholeCommentResponse);
                    }
                } catch (JSONException e) {
                    reportFailure(1048583, ErrorMessages.getErrorMessage(1048583));
                    e.printStackTrace();
                }
                break;
            case TASK_TYPE_32:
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
            default:
                break;
        }
    }

    private void saveCourseData(String json) {
        Context context = BaseApplication.getAppContext();
        UpdateInfo info = new UpdateInfo();
        info.updateType = "all";
        info.content = json;
        if (DbApi.updateUpdate(context, info) <= 0) {
            DbApi.insertUpdate(context, info);
        }
    }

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

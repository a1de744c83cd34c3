package vopen.transaction;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.NetRequest;
import app.framework.transaction.RequestQueue;
import app.util.NamedValue;
import app.util.StringUtils;
import com.netease.vopen.config.ErrorMessages;
import vopen.api.ApiRequests;
import vopen.response.CommentListResponse;
import vopen.response.PageCountResponse;
import vopen.response.PostCommentResponse;
import vopen.response.WholeCommentResponse;

public class ApiTransaction extends BaseTransaction {
    private String longUrl;
    private String title;
    private String author;
    private String cover;
    private String summary;
    private String category;
    private boolean isFree;

    private String mobile;
    private String token;

    private String key;
    private int page;
    private int pageSize;

    private String name;

    public ApiTransaction(RequestQueue queue, int taskId) {
        super(queue, taskId);
    }

    public static ApiTransaction createTokenRequest(RequestQueue queue, String url) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_21);
        apiTransaction.longUrl = url;
        return apiTransaction;
    }

    public static ApiTransaction createPageRequest(RequestQueue queue, String key, int page, int pageSize) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_16);
        transaction.key = key;
        transaction.page = page;
        transaction.pageSize = pageSize;
        return transaction;
    }

    public static ApiTransaction createSignRequest(RequestQueue queue, String mobile, String token) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_20);
        apiTransaction.mobile = mobile;
        apiTransaction.token = token;
        return apiTransaction;
    }

    public static ApiTransaction createOrderRequest(
            RequestQueue queue, String title, String author, String cover,
            String summary, String category, boolean isFree) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_19);
        apiTransaction.title = title;
        apiTransaction.author = author;
        apiTransaction.cover = cover;
        apiTransaction.summary = summary;
        apiTransaction.category = category;
        apiTransaction.isFree = isFree;
        return apiTransaction;
    }

    public static ApiTransaction createShortUrlRequest(RequestQueue queue, String url) {
        ApiTransaction apiTransaction = new ApiTransaction(queue, TASK_TYPE_22);
        apiTransaction.longUrl = url;
        return apiTransaction;
    }

    public static ApiTransaction createSearchRequest(RequestQueue queue, String key, int page, int pageSize) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_17);
        transaction.key = key;
        transaction.page = page;
        transaction.pageSize = pageSize;
        return transaction;
    }

    public static ApiTransaction createCourseInfoRequest(RequestQueue queue, String planId, String courseId) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_18);
        transaction.key = planId;
        transaction.name = courseId;
        return transaction;
    }

    public static ApiTransaction createUserInfoRequest(RequestQueue queue, String key) {
        ApiTransaction transaction = new ApiTransaction(queue, TASK_TYPE_32);
        transaction.key = key;
        return transaction;
    }

    @Override
    public void onTransact() {
        NetRequest netRequest = null;
        switch (getType()) {
            case TASK_TYPE_21:
                netRequest = ApiRequests.getToken(longUrl);
                break;
            case TASK_TYPE_16:
            case TASK_TYPE_17:
                netRequest = ApiRequests.getCommentList(type, key, page, pageSize);
                break;
            case TASK_TYPE_20:
                netRequest = ApiRequests.sendSignSms(mobile, token);
                break;
            case TASK_TYPE_19:
                netRequest = ApiRequests.postComment(title, author, cover, summary, category, isFree);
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
            case TASK_TYPE_20:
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
}

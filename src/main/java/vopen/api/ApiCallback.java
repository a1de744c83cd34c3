/*
 * Base listener for API results: every method has an empty body, so a subclass overrides only the
 * results it cares about and the rest are ignored. Most results come in pairs: a success method,
 * and an error method that carries a numeric code and a message for the same request id.
 */
package vopen.api;

import com.netease.vopen.model.CollectModelInfo;

import java.util.List;

import vopen.response.AboutInfo;
import vopen.response.CommentListResponse;
import vopen.response.CourseInfo;
import vopen.response.PostCommentResponse;
import vopen.response.UiEvent;
import vopen.response.VersionInfo;
import vopen.response.WholeCommentResponse;

/**
 * What ApiClient reports, on the main thread; a listener overrides the results it waits for. The first int is the
 * id the request returned.
 */
public class ApiCallback {

    /**
     * Results arrive as an untyped Object array, so a listener must cast each element to whatever
     * type the caller put there.
     */
    public void onGetVideoList(int id, Object[] progressAndCourses) {
    }

    public void onGetVideoListError(int id, int code, String msg) {
    }

    public void onGetVideoDetail(int id, CourseInfo course) {
    }

    public void onGetVideoDetailError(int id, int code, String msg) {
    }

    public void onLogin(int id, String msg) {
    }

    public void onLoginError(int id, int code, String msg) {
    }

    /**
     * Raw List, so the compiler does not check element types.
     */
    public void onSyncFavorite(int id, List list) {
    }

    public void onSyncFavoriteError(int id, int code, String msg) {
    }

    /**
     * Receives two lists from one sync: the server's collects and the ones not yet synced.
     */
    public void onSyncCollects(int id, List remoteList, List unSyncList) {
    }

    public void onSyncCollectsError(int id, int code, String msg) {
    }

    public void onUploadCollects(int id, List list) {
    }

    public void onUploadCollectsError(int id, int code, String msg) {
    }

    /**
     * Unlike most results, querying collects has no matching error method; the list is typed as
     * CollectModelInfo.
     */
    public void onQueryCollects(int id, List<CollectModelInfo> list) {
    }

    public void onAddStore(int id, String msg) {
    }

    public void onAddStoreError(int id, int code, String msg) {
    }

    public void onDelStore(int id, String msg) {
    }

    public void onDelStoreError(int id, int code, String msg) {
    }

    /**
     * The result is an untyped Object; cast it to the type the caller delivers.
     */
    public void onSynctranslateNum(int id, Object obj) {
    }

    public void onSynctranslateNumError(int id, int code, String msg) {
    }

    public void onGetVersionInfo(int id, VersionInfo info) {
    }

    public void onGetVersionInfoError(int id, int code, String msg) {
    }

    public void onGetAboutInfo(int id, AboutInfo info) {
    }

    public void onGetAboutInfoError(int id, int code, String msg) {
    }

    public void onPostLog(int id, String response) {
    }

    public void onPostLogError(int id, int code, String msg) {
    }

    public void onFeedBackNew(int id) {
    }

    public void onFeedBackNewError(int id, int code, String msg) {
    }

    public void onFeedBack(int id) {
    }

    public void onFeedBackError(int id, int code, String msg) {
    }

    public void onGetHotComment(int id, CommentListResponse response) {
    }

    public void onGetHotCommentError(int id, int code, String msg) {
    }

    public void onGetLatestComment(int id, CommentListResponse response) {
    }

    public void onGetLatestCommentError(int id, int code, String msg) {
    }

    public void onGetWholeComment(int id, WholeCommentResponse response) {
    }

    public void onGetWholeCommentError(int id, int code, String msg) {
    }

    public void onPostComment(int id, PostCommentResponse response) {
    }

    public void onPostCommentError(int id, int code, String msg) {
    }

    /**
     * Reports only the request id; voting has no matching error method in this class.
     */
    public void onVoteComment(int id) {
    }

    public void onGetCommentShortUrl(int id, String shortUrl) {
    }

    public void onGetCommentShortUrlError(int id, int code, String msg) {
    }

    public void onGetPicShortUrl(int id, String picUrl) {
    }

    public void onGetPicShortUrlError(int id, int code, String msg) {
    }

    /**
     * UI events have no error counterpart; the event's type tells the listener what happened.
     */
    public void onUiEvent(int id, UiEvent event) {
    }
}

/*
 * Shows the hot and latest comments for the video being played, each in a WebView that loads a
 * local asset page, and lets the user post, reply to, vote on and share comments. The play
 * activity supplies the course and touch coordinates. The ApiClient singleton runs every request
 * and returns a transaction id, which is kept so that request can be cancelled. A callback object
 * is registered in onCreate and removed in onDestroy. Posting needs a login: if the user is not
 * logged in, LoginActivity is started and the post is retried in onActivityResult with the text
 * still in the box.
 */
package com.netease.util.comment.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.util.VoteTag;
import com.netease.util.activity.BaseFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.CoordinateChangeListener;
import com.netease.vopen.tablet.activity.LoginActivity;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.view.AddOnePopup;
import com.netease.vopen.tablet.view.CommentToolBar;
import com.netease.vopen.tablet.view.OnReplyClickListener;
import com.netease.vopen.tablet.view.OnShareClickListener;
import com.netease.vopen.tablet.view.OnVoteClickListener;
import com.netease.vopen.tablet.view.ShareDialog;

import java.util.ArrayList;

import vopen.util.DeviceUtils;
import common.log.Logger;
import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

/**
 * Acts as the listener for the toolbar's vote, share and reply buttons and for the activity's
 * touch coordinates, so one instance links the popups, the comment box and both WebViews.
 */
public class HotNewCommentsFragment extends BaseFragment implements
		CoordinateChangeListener, OnReplyClickListener, OnShareClickListener,
		OnVoteClickListener {
	/**
	 * Holds this fragment itself, set in onAttach; used to reach the activity and to register the
	 * fragment as a listener.
	 */
	HotNewCommentsFragment mContext;
	ArrayList mHotPostsList;
	ArrayList mLatestPostsList;
	View mNoHotCommentView;
	View mNoLatestCommentView;
	WebView mHotCommentsView;
	WebView mLatestCommentsView;
	CommentToolBar mCommentToolBar;
	/**
	 * A "+1" popup shown near the last touch point after a vote.
	 */
	AddOnePopup mAddOne;

	// Comment box
	View mCommentBoxLayout;
	EditText mCommentEditText;
	TextView mSubmitCommentButton;
	TextView mCancelCommentButton;
	// Comment button layout
	View mCommentLayout;
	TextView mCommentNumText;
	TextView mPostCommentButton;

	/**
	 * Start offset that startCommentMoreTask passes to the latest-comments request.
	 */
	int mStart = 0;

	private final int GET_COMMENT_SUC_1 = 1;
	private final int GET_COMMENT_SUC_2 = 2;

	private View mMoreLayout;
	Button mMoreButton;
	private ProgressBar mMorePb;
	ProgressDialog mProgressDialog;
	/**
	 * Request code for the login screen, checked in onActivityResult.
	 */
	private static final int LOGIN_COMMENT = 1001;
	private VopenApplication mApp;
	/**
	 * Comment thread id of the current video, set by getCommentId and empty until then; it is the
	 * pid for every request and the prefix for reply ids.
	 */
	String mCommentId = "";
	private View mRoot;
	public static final String HOT_COMMENTS_HTML = "file:///android_asset/hot_comments.html";
	public static final String LATEST_COMMENTS_HTML = "file:///android_asset/latest_comments.html";
	public static final String IS_POST_COMMENT = "isPostComment";
	/**
	 * These three states are stored as the more button's tag by setMoreLayout.
	 */
	public static final int COMMENT_LOAD_MORE_FINISH = 0;
	public static final int COMMENT_LOADING_MORE = 1;
	public static final int COMMENT_NO_MORE = 2;
	public static final int TASK_LOAD_HOT_COMMENT_DATA = 1001;
	public static final int TASK_LOAD_LATEST_COMMENT_DATA = 1002;
	/**
	 * Last coordinates reported by the activity, used to place the +1 popup.
	 */
	float mX;
	float mY;
	InputMethodManager mInputMethodManage;
	/**
	 * Transaction ids returned by ApiClient, kept so the matching cancel method can stop that
	 * request.
	 */
	int mHotCommentTranId;
	int mLatestCommentTranId;
	int mPostCommentTranId;
	int mVoteCommentTranId;
	int mWholeCommentTranId;
	int mPtCount;
	int mPrCount;
	/**
	 * Registered with ApiClient in onCreate and removed in onDestroy, so the singleton stops
	 * calling back after the fragment is gone.
	 */
	private ApiCallback mListener = new CommentApiCallback(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = this;
		mApp = (VopenApplication) mContext.getActivity().getApplication();
		// The cast fails if the host is not VopenPlayActivity; the exception is caught, so the
		// fragment still attaches but gets no coordinate updates.
		try {
			((VopenPlayActivity) activity)
					.setCoordinateListener(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInputMethodManage = (InputMethodManager) mContext.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		ApiClient.getInstance().addCallback(mListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_video_comments, null);
		findViews();
		return mRoot;
	}
	
	private void findViews() {
		mCommentBoxLayout = mRoot.findViewById(R.id.post_comment_box_layout);
		mCommentEditText = (EditText) mCommentBoxLayout
				.findViewById(R.id.post_comment_box);
		mSubmitCommentButton = (TextView) mCommentBoxLayout
				.findViewById(R.id.submit_post_comment_button);
		mCancelCommentButton = (TextView) mCommentBoxLayout
				.findViewById(R.id.cancel_post_comment_button);

		mCommentLayout = mRoot.findViewById(R.id.post_comment_button_layout);
		mCommentNumText = (TextView) mCommentLayout
				.findViewById(R.id.comment_num);// 全方位评论数
		mPostCommentButton = (TextView) mCommentLayout
				.findViewById(R.id.post_comment_button);
		// Posting stays disabled until onActivityCreated finds a course and sets mCommentId.
		mPostCommentButton.setEnabled(false);
		initCommentPoster();
		mCommentToolBar = new CommentToolBar(mContext.getActivity());
		mCommentToolBar.setOnVoteClickListener(mContext);
		mCommentToolBar.setOnShareClickListener(mContext);
		mCommentToolBar.setOnReplyClickListener(mContext);
		mAddOne = new AddOnePopup(mContext.getActivity());
		mHotCommentsView = (WebView) mRoot
				.findViewById(R.id.hot_comment_webview);
		mLatestCommentsView = (WebView) mRoot
				.findViewById(R.id.latest_comment_webview);
		mNoHotCommentView = mRoot.findViewById(R.id.no_hot_comment_data);
		mNoLatestCommentView = mRoot.findViewById(R.id.no_latest_comment_data);
		mMoreLayout = mRoot.findViewById(R.id.show_next_page);
		mMoreButton = (Button) mMoreLayout.findViewById(R.id.list_more_btn);
		mMorePb = (ProgressBar) mMoreLayout.findViewById(R.id.list_more_pb);
		// The more bar starts hidden with tag COMMENT_NO_MORE, so taps do nothing until the state
		// changes.
		setMoreLayout(COMMENT_NO_MORE);
		mMoreButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Object tag = mMoreButton.getTag();
                // The tag is an Integer set by setMoreLayout, so it is compared as a string. Only
                // the finished state starts a load, which makes taps during a load do nothing.
                if (tag != null && tag.toString().equals(String.valueOf(COMMENT_LOAD_MORE_FINISH))){
                	setMoreLayout(COMMENT_LOADING_MORE);
                	startCommentMoreTask();
                }
			}
		});
	}

	/**
	 * Loads both asset pages with the JavaScript bridge attached.
	 */
	public void init(String commentId) {
		Logger.debug("HotNewCommentsFragment", "init");
		setWebView(mHotCommentsView, HOT_COMMENTS_HTML);
		setWebView(mLatestCommentsView, LATEST_COMMENTS_HTML);
	}

	private void setWebView(WebView webView, String url) {
		// JavaScript is needed because the pages call the bridge and receive upVote calls. The
		// cache is cleared and disabled so the asset page loads fresh.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setFocusable(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		// The bridge is added before loadUrl because an added interface only becomes visible to
		// scripts on the next page load.
		JavaScriptInterface inter = new JavaScriptInterface(this);
		webView.addJavascriptInterface(inter, "vopenhd");
		Logger.debug("HotNewCommentsFragment", "webView1 "
				+ System.currentTimeMillis());
		webView.loadUrl(url);
		Logger.debug("HotNewCommentsFragment", "webView2 "
				+ System.currentTimeMillis());
	}
	
	private void initCommentPoster() {
		mCommentNumText.setText(mContext.getString(R.string.str_comment_num,
				0));// 全方位评论数
		mPostCommentButton.setOnClickListener(commentButtonClickListener);
		mSubmitCommentButton.setOnClickListener(commentButtonClickListener);
		mCancelCommentButton.setOnClickListener(commentButtonClickListener);
	}

	/**
	 * Shared by three buttons. Post opens the box and keyboard, submit sends the text, and cancel
	 * clears the text, restores the hint icon, closes the box and hides the keyboard.
	 */
	private View.OnClickListener commentButtonClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == mPostCommentButton) {
				mCommentLayout.setVisibility(View.GONE);
				mCommentBoxLayout.setVisibility(View.VISIBLE);
				mCommentEditText.requestFocus();
				if (mInputMethodManage != null) {
					mInputMethodManage.showSoftInput(mCommentEditText, 0);
				}
			} else if (v == mSubmitCommentButton) {
				postComment();
			} else if (v == mCancelCommentButton) {
				mCommentEditText.setText("");
				mCommentEditText
						.setCompoundDrawables(getResources().getDrawable(
								R.drawable.post_comment_box_hint), null, null,
								null);
				mCommentLayout.setVisibility(View.VISIBLE);
				mCommentBoxLayout.setVisibility(View.GONE);
				if (mInputMethodManage != null) {
					mInputMethodManage.hideSoftInputFromWindow(
							mCommentEditText.getWindowToken(), 0);
				}
			}
			// The edit text's tag holds the reply target id. Every button except submit clears it,
			// so a fresh box posts a top-level comment. Submit keeps the tag so a post retried
			// after login is still a reply.
			if (v != mSubmitCommentButton) {
				mCommentEditText.setTag(null);
			}
		}
	};

	/**
	 * Posts only if the trimmed text has 2 to 1000 characters; for example "a" is rejected and
	 * "ok" is accepted. After a network check, it posts directly or asks the user to log in first.
	 */
	final void postComment() {
		String msg = getMessage();
		if (msg.length() > 1 && msg.length() <= 1000) {
			if (!DeviceUtils.isNetworkConnected(mApp)) {
				Tips(R.string.str_net_error_or_invalid);
				return;
			}
			boolean logined = mApp.isLoggedIn();
			String curPid = mCommentId;

			if (logined) {
				doPostComments(curPid, msg);
			} else {
				Intent intent = new Intent(mContext.getActivity(),
						LoginActivity.class);
				intent.putExtra(IS_POST_COMMENT, true);
				startActivityForResult(intent, LOGIN_COMMENT);
			}
		} else {
			Tips(getResources().getString(R.string.str_comment_length));
		}
	}

	private String getMessage() {
		Editable data = mCommentEditText.getText();
		String msg = "";
		if (data != null) {
			msg = data.toString().trim();
		}
		return msg;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login, rereads and rechecks the text still in the box before posting.
		if (requestCode == LOGIN_COMMENT && resultCode == Activity.RESULT_OK) {
			String msg = getMessage();
			if (msg.length() > 1 && msg.length() <= 1000) {
				doPostComments(mCommentId, msg);
			} else {
				Tips(getResources().getString(R.string.str_comment_length));
			}
		}
	}

	private void doPostComments(String pid, String msg) {

		// The reply target id set by onReplyClick becomes filterId; an empty string means a
		// top-level comment.
		Object object = mCommentEditText.getTag();
		String filterId = object != null ? object.toString() : "";

		startPostCommentTask(pid, filterId, msg, mApp.getLoginAccount(), null,
				false);
	}

	/**
	 * Dismisses any progress dialog and cancels the previous post, so a new post replaces an
	 * earlier request.
	 */
	private void cancelPostCommentTask() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		ApiClient.getInstance().cancel(mPostCommentTranId);
	}

	private void startPostCommentTask(String pid, String filterId,
			String message, String nickName, String sectionId, boolean isAnon) {
		cancelPostCommentTask();
		// cancelPostCommentTask has just set the dialog to null, so a new cancelable dialog is
		// shown for each post.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(mContext.getActivity(), "",
					mContext.getActivity().getString(R.string.str_posting));
			mProgressDialog.setCancelable(true);
		} else
			mProgressDialog.show();
		mPostCommentTranId = ApiClient.getInstance().postComment(pid, filterId,
				message, nickName, sectionId, isAnon);
	}

	/**
	 * Builds "thread_comment" ids. For example, with mCommentId "V1", tag "42" gives "V1_42",
	 * while "V1_42" is returned unchanged because it already contains "V1". A null tag gives "".
	 */
	private String getFullCommentId(Object object) {
		String currPid = mCommentId;
		String commentId = "";
		if (object != null) {
			commentId = object.toString();
			if (!TextUtils.isEmpty(commentId) && !commentId.contains(currPid)) {
				commentId = String.format("%s%s%s", currPid, "_", commentId);
			}
		}
		return commentId;
	}

	private String getCommentId(CourseInfo course) {
		String commentId = "";
		if (course != null) {
			// playIndex is 1-based, so playIndex 1 reads element 0. As a side effect the video's
			// thread id is stored in mCommentId.
			VideoInfo video = (VideoInfo) course.videoList.get(course.playIndex - 1);
			commentId = video.commentId;
			mCommentId = commentId;
		}
		return commentId;
	}

	final void setMoreLayout(int flag) {
		// The flag is stored as the button's tag so the more button's click listener can read the
		// current state.
		mMoreButton.setTag(flag);
		switch (flag) {
		case COMMENT_LOAD_MORE_FINISH:
			mMoreLayout.setVisibility(View.VISIBLE);
			mMoreButton.setText(R.string.str_get_more);
			mMorePb.setVisibility(View.GONE);
			break;
		case COMMENT_LOADING_MORE:
			mMoreLayout.setVisibility(View.VISIBLE);
			mMoreButton.setText(R.string.loading);
			mMorePb.setVisibility(View.VISIBLE);
			break;
		case COMMENT_NO_MORE:
			mMoreButton.setText(R.string.str_get_more);
			mMorePb.setVisibility(View.GONE);
			mMoreLayout.setVisibility(View.GONE);
		}
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Unlike onAttach, this cast is not guarded, so a different host activity throws here.
		CourseInfo course = ((VopenPlayActivity) getActivity())
				.getCourseInfo();
		if (course != null) {
			init(getCommentId(course));
			mPostCommentButton.setEnabled(true);
		}
	}

	@Override
	public void OnCoordinateChange(float x, float y) {
		mX = x;
		mY = y;
		// Any coordinate change, such as a touch elsewhere, closes the comment toolbar.
		if (mCommentToolBar != null && mCommentToolBar.isShowing()) {
			mCommentToolBar.dismiss();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCommentToolBar != null && mCommentToolBar.isShowing()) {
			mCommentToolBar.dismiss();
		}
		if (mAddOne != null && mAddOne.isShowing()) {
			mAddOne.dismiss();
		}
		// The callback is removed before the WebViews are destroyed. The WebView fields are set to
		// null once destroyed.
		ApiClient.getInstance().removeCallback(mListener);
		if (mHotCommentsView != null) {
			mHotCommentsView.destroy();
			mHotCommentsView = null;
		}
		if (mLatestCommentsView != null) {
			mLatestCommentsView.destroy();
			mLatestCommentsView = null;
		}
	}

	final void startHotCommentAsyncTask(String pid, int start, int limit) {
		mHotCommentTranId = ApiClient.getInstance().loadHotComments(pid, start,
				limit);
	}

	final void startLatestCommentAsyncTask(String pid, int start, int limit) {
		mLatestCommentTranId = ApiClient.getInstance().loadLatestComments(pid,
				start, limit);
	}

	final void startWholeCommentAsyncTask(String pid, String cid) {
		mWholeCommentTranId = ApiClient.getInstance().loadWholeComments(pid,
				cid);
	}

	/**
	 * Only one vote request runs at a time; a new vote cancels the pending one.
	 */
	private void startVoteCommentAsyncTask(String pid, String filterId) {
		cancelVoteCommentAsyncTask();
		mVoteCommentTranId = ApiClient.getInstance().voteComment(pid, filterId);
	}

	protected void cancelHotCommentAsyncTask() {
		ApiClient.getInstance().cancel(mHotCommentTranId);
	}

	protected void cancelLatestCommentAsyncTask() {
		ApiClient.getInstance().cancel(mLatestCommentTranId);
	}

	protected void cancelWholeCommentAsyncTask() {
		ApiClient.getInstance().cancel(mWholeCommentTranId);
	}

	protected void cancelVoteCommentAsyncTask() {
		ApiClient.getInstance().cancel(mVoteCommentTranId);
	}

	@Override
	public void onShareClick(View view) {
		// The tag holds the comment id that is passed to the share dialog.
		Object object = view.getTag();
		if (object != null) {
			share(object.toString());
		}
	}

	private void share(String commentid) {
		CourseInfo course = ((VopenPlayActivity) mContext.getActivity())
				.getCourseInfo();
		if (course != null) {
			// Reads the current video's title the same way getCommentId does, and closes both
			// popups before the share dialog appears.
			VideoInfo video = (VideoInfo) course.videoList.get(course.playIndex - 1);
			String title = video.title;
			String commentId = mCommentId;
			if (mCommentToolBar != null && mCommentToolBar.isShowing()) {
				mCommentToolBar.dismiss();
			}
			if (mAddOne != null && mAddOne.isShowing()) {
				mAddOne.dismiss();
			}
			ShareDialog.showCommentShareDialog(mContext.getActivity(),
					course.title, course.playIndex, title,
					R.string.share_comment_title, commentId, commentid);
		}
	}

	@Override
	public void onVoteClick(View view) {
		Object object = view.getTag();
		if (object != null) {
			VoteTag tag = (VoteTag) object;
			String voteCount = tag.first != null ? tag.first.toString() : "0";
			String commentid = tag.second != null ? tag.second.toString()
					: "";
			if (!TextUtils.isEmpty(commentid)) {
				int vcount = 0;
				try {
					vcount = Integer.parseInt(voteCount);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				((TextView) view).setText(getString(R.string.str_up_comment_floor, vcount+1));
				startVoteCommentAsyncTask(mCommentId, commentid);
				// Escaping keeps the id from ending the single-quoted JavaScript string literal.
				String jsCommentId = escapeJsString(commentid);
				// 热门
				mHotCommentsView.loadUrl("javascript:upVote('" + (vcount + 1)
						+ "','" + jsCommentId + "')");
				// 全部
				mLatestCommentsView.loadUrl("javascript:upVote('" + (vcount + 1)
						+ "','" + jsCommentId + "')");
				if (mCommentToolBar != null && mCommentToolBar.isShowing()) {
					mCommentToolBar.dismiss();
				}
				// The popup appears at the last touch point, moved 100 px up.
				int x = (int) mX;
				int y = (int) mY - 100;
				mAddOne.showAtLocation(mContext.getView(), Gravity.TOP
						| Gravity.LEFT, x, y);
			}
		}
	}

	@Override
	public void onReplyClick(View view) {
		// The toolbar is dismissed without the isShowing check used elsewhere.
		mCommentToolBar.dismiss();
		Object object = view.getTag();
		String commentid = getFullCommentId(object);
		if (!TextUtils.isEmpty(commentid)) {
			// The full id is stored as the tag so doPostComments sends it as filterId.
			mCommentEditText.setTag(commentid);
			// runOnUiThread runs the block at once when the caller is already on the UI thread;
			// otherwise it queues the block.
			mContext.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mCommentLayout.setVisibility(View.GONE);
					mCommentBoxLayout.setVisibility(View.VISIBLE);
					mCommentEditText.requestFocus();
				}
			});
			if (mInputMethodManage != null) {
				mInputMethodManage.showSoftInput(mCommentEditText, 0);
			}
		}
	}

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Requests the next 20 latest comments starting at mStart.
	 */
	public void startCommentMoreTask() {
		int pageIndex = mStart;
		startLatestCommentAsyncTask(mCommentId, pageIndex, 20);
	}
}

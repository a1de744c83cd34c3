/*
 * A transparent, focusable popup with vote, share and reply buttons for one comment. The
 * constructor inflates the layout, finds the three buttons and attaches one shared click listener.
 * That listener sends each tap back to handleVoteClick, handleShareClick or handleReplyClick,
 * which forward it to the callback the caller registered. setTag and setVoteFloor put identifying
 * data on the buttons so the callbacks can tell which comment was acted on.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.util.VoteTag;
import com.netease.vopen.tablet.R;
import common.log.Logger;

/*
 * 评论工具栏
 */
public class CommentToolBar extends PopupWindow {

	private Context context;
	private View contentView;// 外部布局

	/**
	 * Package-visible so the shared click listener can compare the tapped view against it.
	 */
	TextView voteView; // 顶
	TextView shareView; // 分享
	private TextView replyView; // 回复

	private OnVoteClickListener voteListener;
	private OnShareClickListener shareListener;
	private OnReplyClickListener replyListener;

	private String tag = "";
	/**
	 * Created during field initialization, before the constructor body runs, so it is ready when
	 * bindClickListeners attaches it.
	 */
	private View.OnClickListener clickListener = new CommentToolBarClickListener(this);

	public CommentToolBar(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.comment_toolbar, null);
		setContentView(contentView);
		// Must run before bindClickListeners, which uses the three buttons without null checks.
		findViews();

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setBackgroundDrawable(this.context.getResources().getDrawable(android.R.color.transparent));
		setFocusable(true);

		bindClickListeners();
	}

	private void findViews() {
		if (contentView != null) {
			voteView = (TextView) contentView
					.findViewById(R.id.comment_toolbar_vote);
			shareView = (TextView) contentView
					.findViewById(R.id.comment_toolbar_share);
			replyView = (TextView) contentView
					.findViewById(R.id.comment_toolbar_reply);
		}
	}

	private void bindClickListeners() {
		voteView.setOnClickListener(clickListener);
		shareView.setOnClickListener(clickListener);
		replyView.setOnClickListener(clickListener);
	}

	public String getTag() {
		return tag;
	}

	/**
	 * The tag goes only on the share and reply buttons. The vote button instead carries a VoteTag
	 * from setVoteFloor, so callbacks read a different tag type depending on the button.
	 */
	public void setTag(String tag) {
		this.tag = tag;
		if (shareView != null)
			shareView.setTag(tag);
		if (replyView != null)
			replyView.setTag(tag);
	}

	public void setVoteFloor(String floor, String voteState) {
		if (voteView != null) {
			// The floor string is formatted into the vote button's label and is also kept,
			// together with the vote state, in a VoteTag on that button.
			voteView.setText(context.getString(R.string.str_up_comment_floor, floor));
			VoteTag vTag = new VoteTag(floor, voteState);
			voteView.setTag(vTag);
		}
	}

	/**
	 * 点击点赞
	 */
	public void handleVoteClick(View v) {
		Logger.log("CommentToolBar", "onVoteClick");
		// A tap is dropped when no listener is registered; reply and share taps are handled the
		// same way.
		if (voteListener != null) {
			voteListener.onVoteClick(v);
		}
	}

	/**
	 * 点击回复
	 */
	public void handleReplyClick(View v) {
		if (replyListener != null) {
			replyListener.onReplyClick(v);
		}
	}

	/**
	 * 点击分享
	 */
	public void handleShareClick(View v) {
		if (shareListener != null) {
			shareListener.onShareClick(v);
		}
	}

	public final OnVoteClickListener getVoteListener() {
		return voteListener;
	}

	public void setOnVoteClickListener(OnVoteClickListener listener) {
		this.voteListener = listener;
	}

	public final OnShareClickListener getShareListener() {
		return shareListener;
	}

	public void setOnShareClickListener(OnShareClickListener listener) {
		this.shareListener = listener;
	}

	public final OnReplyClickListener getReplyListener() {
		return replyListener;
	}

	public void setOnReplyClickListener(OnReplyClickListener listener) {
		this.replyListener = listener;
	}

}

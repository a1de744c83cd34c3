/*
 * Callback the comment toolbar invokes with the tapped vote button, whose tag holds a VoteTag.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

/**
 * 点击点赞回调
 */
public interface OnVoteClickListener {
	
	public void onVoteClick(View v);

}

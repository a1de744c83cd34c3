/*
 * Sends a click on a comment toolbar button to the matching handler on the toolbar, choosing it by
 * view identity.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

class CommentToolBarClickListener implements View.OnClickListener {

	final CommentToolBar commentToolBar;
	
	CommentToolBarClickListener(CommentToolBar commentToolBar) {
		this.commentToolBar = commentToolBar;
	}

	@Override
	public void onClick(View v) {
		if (v == commentToolBar.voteView) {
			commentToolBar.handleVoteClick(v);
		} else if (v == commentToolBar.shareView) {
			commentToolBar.handleShareClick(v);
		} else {
			// Any view other than the vote and share buttons is treated as the reply button.
			commentToolBar.handleReplyClick(v);
		}
	}
}

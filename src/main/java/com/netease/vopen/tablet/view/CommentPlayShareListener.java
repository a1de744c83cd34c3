/*
 * Turns a chosen entry of the comment share dialog into a launch of ShareActivity, carrying the
 * share data plus the comment's picture and link URLs as extras.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.netease.vopen.model.ShareInfo;
import com.netease.vopen.tablet.activity.ShareActivity;

/**
 * 评论分享监听器
 */
final class CommentPlayShareListener implements 
		DialogInterface.OnClickListener {

	/**
	 * This is the object the dialog builder created; onClick writes the chosen share type into it
	 * before it is parceled.
	 */
	final ShareInfo shareInfo;
	final Context context;
	final String picUrl;
	final String shareUrl;
	
	CommentPlayShareListener(ShareInfo shareInfo, Context context,
			String picUrl, String shareUrl) {
		this.shareInfo = shareInfo;
		this.context = context;
		this.picUrl = picUrl;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The clicked item's index is stored as the share type, so it follows the order of the
		// list the dialog was built with.
		shareInfo.shareType = which;
		Intent intent = new Intent(context, ShareActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putParcelable("shareInfo", shareInfo);
		bundle.putString("share_comment_pic", picUrl);
		bundle.putString("share_comment_url", shareUrl);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
}

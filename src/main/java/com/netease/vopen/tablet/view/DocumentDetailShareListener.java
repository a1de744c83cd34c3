/*
 * Opens ShareActivity from the course share dialog, passing the share data with the index of the
 * picked item stored as its share type.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.netease.vopen.model.ShareInfo;
import com.netease.vopen.tablet.activity.ShareActivity;

/**
 * 专辑分享监听器
 */
final class DocumentDetailShareListener implements 
		DialogInterface.OnClickListener {

	final ShareInfo shareInfo;
	final Context context;

	DocumentDetailShareListener(ShareInfo shareInfo, Context context) {
		this.shareInfo = shareInfo;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Writes the share type onto the object the dialog builder created, so each pick replaces
		// the previous value before it is parceled.
		shareInfo.shareType = which;
		Intent intent = new Intent(context, ShareActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putParcelable("shareInfo", shareInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
}

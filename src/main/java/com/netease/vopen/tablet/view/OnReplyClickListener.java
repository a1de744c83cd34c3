/*
 * Callback the comment toolbar invokes with the tapped reply button.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

/**
 * 点击回复回调
 */
public interface OnReplyClickListener {

	public void onReplyClick(View v);

}

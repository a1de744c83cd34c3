/*
 * Callback the comment toolbar invokes with the tapped share button.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

/**
 * 点击分享回调
 */
public interface OnShareClickListener {

	public void onShareClick(View v);

}

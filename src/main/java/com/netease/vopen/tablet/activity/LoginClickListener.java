/*
 * Opens LoginActivity when the account fragment's no-account area is clicked. It uses the
 * fragment's stored context, which is set in the fragment's onCreate.
 */
package com.netease.vopen.tablet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 登陆事件监听
 *
 */
class LoginClickListener implements View.OnClickListener {
	/**
	 * 设置类
	 */
	final VopenPreferenceActivity.AccountManageFragment fragment;

	/**
	 * 构造方法
	 * @param fragment
	 */
	LoginClickListener(
			VopenPreferenceActivity.AccountManageFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.fragment.context, LoginActivity.class);
		this.fragment.startActivity(intent);
	}
}

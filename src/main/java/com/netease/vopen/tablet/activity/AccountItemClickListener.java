/*
 * Toggles login for a saved account when its row in the account list is tapped. A logged-in
 * account is logged out and any other is logged in through the fragment. The row's check box is
 * set to match at once, before any login result arrives.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;
import android.widget.AdapterView;

import vopen.db.DownloadDao;
import vopen.db.UserInfo;

/**
 * 为item添加相应的点击事件
 *
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 设置类
	 */
	final VopenPreferenceActivity.AccountManageFragment fragment;
	
	
	
	/**
	 * 设置单击事件监听
	 * @param fragment	管理类对象
	 */
	AccountItemClickListener(VopenPreferenceActivity.AccountManageFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * 实现点击监听
	 * @param parent 具体的视图
	 * @param view 相应的视图
	 * @param position 视图的索引
	 * @param id 条目的行id
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter must hold UserInfo items and each row view must carry an AccountItemHolder
		// tag, or these casts fail.
		UserInfo userInfo = (UserInfo)parent.getAdapter().getItem(position);
		AccountItemHolder itemHolder = (AccountItemHolder)view.getTag();
		if (userInfo.loggedIn) {
			DownloadDao.logout(this.fragment.context);
			itemHolder.checkBox.setChecked(false);
		} else {
			this.fragment.loginAccount(userInfo.account);
			itemHolder.checkBox.setChecked(true);
		}
	}
}

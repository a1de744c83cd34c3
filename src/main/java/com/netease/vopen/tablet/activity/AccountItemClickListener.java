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
	 * @param paramAccountManageFragment	管理类对象
	 */
	AccountItemClickListener(VopenPreferenceActivity.AccountManageFragment paramAccountManageFragment) {
		this.fragment = paramAccountManageFragment;
	}
	
	/**
	 * 实现点击监听
	 * @param paramAdapterView 具体的视图
	 * @param paramView 相应的视图
	 * @param paramInt 视图的索引
	 * @param paramLong 条目的行id
	 */
	public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		UserInfo userInfo = (UserInfo)paramAdapterView.getAdapter().getItem(paramInt);
		AccountItemHolder itemHolder = (AccountItemHolder)paramView.getTag();
		if (userInfo.loggedIn) {
			DownloadDao.logout(this.fragment.context);
			itemHolder.checkBox.setChecked(false);
		} else {
			this.fragment.loginAccount(userInfo.account);
			itemHolder.checkBox.setChecked(true);
		}
	}
}

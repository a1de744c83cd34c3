package com.netease.vopen.tablet.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;

import common.log.Logger;
import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.db.DownloadDao;
import vopen.db.UserInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 账号管理类
 * 
 *
 */
public class VopenPreferenceActivity$AccountManageFragment extends SherlockFragment {
	Context context;

	List accounts;

	ProgressDialog progressDialog;

	int syncTaskId = -1;
	int loginTaskId = -1;

	public static final String SYNC_DATA_ACTION = "com.netease.vopen.tablet.SYNCDATA";
	private LinearLayout noAccountFrame;
	private ListView accountList;
	private BroadcastReceiver loginReceiver;
	private ApiCallback loginListener;

	public VopenPreferenceActivity$AccountManageFragment() {
		this.loginReceiver = new AccountManageReceiver(this);
		this.loginListener = new AccountManageLoginCallback(this);
	}

	/**
	 * 刷新已保存的账号
	 */
	final void refreshAccounts() {
		this.accounts = DownloadDao.getSavedAccounts(this.context);
		if (this.noAccountFrame.getVisibility() == View.VISIBLE && this.accounts != null && this.accounts.size() > 0) {
			this.noAccountFrame.setVisibility(8);
		}

		if (this.accounts != null && this.accounts.size() > 0) {
			AccountListAdapter accountListAdapter = new AccountListAdapter(this, this.accounts);
			this.accountList.setAdapter(accountListAdapter);
		} else {
			this.noAccountFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据账号进行登陆
	 *  
	 * @param accountId
	 */
	final void loginAccount(String accountId) {
		this.cancelLogin();
		UserInfo userInfo = null;
		Iterator iterator = this.accounts.iterator();
		while (iterator.hasNext()) {
			userInfo = (UserInfo) iterator.next();
			if (userInfo.account.equals(accountId)) {
				break;
			}
			userInfo = null;
		}

		this.progressDialog.setMessage(this.getString(R.string.login_wait_tips));
		this.progressDialog.show();
		this.loginTaskId = ApiClient.getInstance().login(userInfo.account, userInfo.password);
		
	}

	/**
	 * 取消登陆任务
	 */
	final void cancelLogin() {
		if (-1 != this.loginTaskId) {
			ApiClient.getInstance().cancel(this.loginTaskId);
			this.loginTaskId = -1;
			if (this.progressDialog.isShowing()) {
				this.progressDialog.cancel();
			}
		}

	}

	/**
	 * 同步当前登录账号的数据
	 */
	final void syncData() {
		this.cancelSync();
		this.progressDialog.setMessage(this.getString(R.string.msg_sync_data));
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}

		UserInfo userInfo = ((VopenApplication) VopenApplication.getInstance()).getLoginInfo();
		if (userInfo != null) { // 未登录,无需同步数据
			this.syncTaskId = ApiClient.getInstance().sync(userInfo.account, userInfo.token, true);
		}
	}
	
	/**
	 * 取消同步
	 */
	final void cancelSync() {
		if (-1 != this.syncTaskId) {
			ApiClient.getInstance().cancel(this.syncTaskId);
			this.syncTaskId = 0;
			if (this.progressDialog.isShowing()) {
				this.progressDialog.cancel();
			}
		}

	}

	/**
	 * 重写方法
	 */
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		this.refreshAccounts();
		this.context.registerReceiver(this.loginReceiver, new IntentFilter("com.netease.vopen.ACTION_LOGIN"));
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(new AccountManageCancelListener(this));
	}

	/**
	 * 注册api回调
	 */
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.context = this.getActivity();
		ApiClient.getInstance().addCallback(this.loginListener);
	}

	/**
	 * 填充layout
	 */
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		View v = arg0.inflate(R.layout.preference_account_layout, null);
		this.noAccountFrame = (LinearLayout) v.findViewById(R.id.pref_no_account_frame);
		this.noAccountFrame.setOnClickListener(new LoginClickListener(this));

		this.accountList = (ListView) v.findViewById(R.id.pref_account_list);
		this.accountList.setOnItemClickListener(new AccountItemClickListener(this));
		return v;
	}

	public void onDestroy() {
		Logger.info("AccountManageFragment", "onDestroy");
		this.cancelLogin();
		ApiClient.getInstance().removeCallback(this.loginListener);
		if (this.accounts != null && this.accounts.size() > 0) {
			Iterator iterator = this.accounts.iterator();
			while (iterator.hasNext()) {
				UserInfo userInfo = (UserInfo) iterator.next();
				ConnectivityUtil.releaseAccount(this.context, userInfo.account);
			}
		}

		this.context.unregisterReceiver(this.loginReceiver);
		super.onDestroy();
	}
	
}

/*
 * Settings screen with two tabs, account and download, switched by TabClickListener through shared
 * package-private view fields. AccountManageFragment lists saved accounts, logs each in or out per
 * row, and tracks login and sync requests by task id so they can be cancelled. Its login broadcast
 * receiver and API callback stay registered for its lifetime and are removed in onDestroy.
 * DownloadManageFragment toggles background downloading and builds one radio-button row per
 * storage location, checking the one holding the current download path.
 */
package com.netease.vopen.tablet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.tablet.R;

import common.log.Logger;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.actionbarsherlock.app.SherlockFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.format.ConnectivityUtil;
import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.db.DownloadDao;
import vopen.db.UserInfo;
import java.util.Iterator;
import java.util.List;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.RadioButton;
import app.util.DeviceInfo;
import vopen.util.FileUtil;
import java.io.File;
import java.util.ArrayList;

public class VopenPreferenceActivity extends SherlockFragmentActivity {

    public static final String TAG = "VopenPreferenceActivity";
    /**
     * Package-private so TabClickListener can read and toggle the tab and frame views directly.
     */
    TextView accountTab;
    TextView downloadTab;

    FrameLayout accountFrame;
    FrameLayout downloadFrame;

    private View.OnClickListener tabClickListener;
    
    /**
     * 重载方法
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews, which attaches this listener to both tabs; reversing the order
        // would attach null.
        tabClickListener = new TabClickListener(this);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.str_menu_setting);

        this.setContentView(R.layout.preference_activity_layout);
        this.initViews();

    }
    /**
     * 控件初始化
     */
    private void initViews() {
        this.accountTab = (TextView) this.findViewById(R.id.account_setting);
        
        this.downloadTab = (TextView) this.findViewById(R.id.download_setting);
        // The account tab starts selected; frame visibility is left as the layout defines it.
        this.accountTab.setSelected(true);
        
        this.accountFrame = (FrameLayout) this.findViewById(R.id.pref_account_frame);
        this.downloadFrame = (FrameLayout) this.findViewById(R.id.pref_download_frame);

        this.accountTab.setOnClickListener(this.tabClickListener);
        this.downloadTab.setOnClickListener(this.tabClickListener);
        // When the channel disables downloads, the download tab is hidden, leaving no way to
        // switch to the download frame.
        if(ChannelConfig.isDownloadDisabled()){
            downloadTab.setVisibility(View.GONE);
        }
        }

    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
        // The home button, enabled as up in onCreate, just finishes this screen.
        case android.R.id.home:
            this.finish();
            retValue = true;
            break;
        default:
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * 账号管理类
     * 
     *
     */
    public static class AccountManageFragment extends SherlockFragment {
    	Context context;

    	/**
    	 * Raw list of UserInfo, reloaded from the database by each refreshAccounts call.
    	 */
    	List accounts;

    	ProgressDialog progressDialog;

    	/**
    	 * The value -1 means no request is in flight; cancelLogin and cancelSync test for it and
    	 * reset to it.
    	 */
    	int syncTaskId = -1;
    	int loginTaskId = -1;

    	public static final String SYNC_DATA_ACTION = "com.netease.vopen.tablet.SYNCDATA";
    	private LinearLayout noAccountFrame;
    	private ListView accountList;
    	private BroadcastReceiver loginReceiver;
    	private ApiCallback loginListener;

    	public AccountManageFragment() {
    		// Both are created once per fragment instance. The callback is registered in onCreate
    		// and the receiver in onActivityCreated, and both are removed in onDestroy.
    		this.loginReceiver = new AccountManageReceiver(this);
    		this.loginListener = new AccountManageLoginCallback(this);
    	}

    	/**
    	 * 刷新已保存的账号
    	 */
    	final void refreshAccounts() {
    		this.accounts = DownloadDao.getSavedAccounts(this.context);
    		// Hides the empty-state frame only when it is showing and at least one account exists.
    		if (this.noAccountFrame.getVisibility() == View.VISIBLE && this.accounts != null && this.accounts.size() > 0) {
    			this.noAccountFrame.setVisibility(View.GONE);
    		}

    		// A new adapter is built on every refresh; with no accounts the list keeps whatever
    		// adapter it had and the empty-state frame is shown.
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
    		// Any pending login is cancelled first, so only one login task id is tracked at a
    		// time.
    		this.cancelLogin();
    		UserInfo userInfo = null;
    		// Linear search for the account; userInfo is reset to null after each miss, so it is
    		// non-null only on a match, and accountId must come from this list.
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
    		// The returned task id lets cancelLogin and the login callback tell this request
    		// apart.
    		this.loginTaskId = ApiClient.getInstance().login(userInfo.account, userInfo.password);
		
    	}

    	/**
    	 * 取消登陆任务
    	 */
    	final void cancelLogin() {
    		// Does nothing when no login is pending; otherwise cancels the task, resets the id,
    		// and closes the progress dialog if it is still up.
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
    		// Cancelling first means a repeated sync replaces the earlier task instead of running
    		// alongside it.
    		this.cancelSync();
    		this.progressDialog.setMessage(this.getString(R.string.msg_sync_data));
    		// The message is updated either way, but the dialog is only shown when not already
    		// visible.
    		if (!this.progressDialog.isShowing()) {
    			this.progressDialog.show();
    		}

    		UserInfo userInfo = ((VopenApplication) VopenApplication.getInstance()).getLoginInfo();
    		// Without a logged-in user no sync request is made and syncTaskId stays -1.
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
    			this.syncTaskId = -1;
    			if (this.progressDialog.isShowing()) {
    				this.progressDialog.cancel();
    			}
    		}

    	}

    	/**
    	 * 重写方法
    	 */
    	public void onActivityCreated(Bundle savedInstanceState) {
    		super.onActivityCreated(savedInstanceState);
    		// refreshAccounts needs the views from onCreateView and the context from onCreate,
    		// both set before this callback runs.
    		this.refreshAccounts();
    		this.context.registerReceiver(this.loginReceiver, new IntentFilter("com.netease.vopen.ACTION_LOGIN"));
    		// The progress dialog is created only here. loginAccount, cancelLogin, syncData and
    		// cancelSync all use it, so they must not run before this point.
    		this.progressDialog = new ProgressDialog(this.context);
    		this.progressDialog.setCancelable(true);
    		this.progressDialog.setOnCancelListener(new AccountManageCancelListener(this));
    	}

    	/**
    	 * 注册api回调
    	 */
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		// context is taken from the host activity here and used by the listeners and
    		// DownloadDao calls; it is null before onCreate.
    		this.context = this.getActivity();
    		// Registered here and removed in onDestroy, so the callback receives API results for
    		// the fragment's whole life.
    		ApiClient.getInstance().addCallback(this.loginListener);
    	}

    	/**
    	 * 填充layout
    	 */
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		// Inflated without a parent, so the layout's root layout parameters are not resolved
    		// against a container.
    		View v = inflater.inflate(R.layout.preference_account_layout, null);
    		this.noAccountFrame = (LinearLayout) v.findViewById(R.id.pref_no_account_frame);
    		// Tapping the empty-state frame opens the login screen.
    		this.noAccountFrame.setOnClickListener(new LoginClickListener(this));

    		this.accountList = (ListView) v.findViewById(R.id.pref_account_list);
    		this.accountList.setOnItemClickListener(new AccountItemClickListener(this));
    		return v;
    	}

    	public void onDestroy() {
    		Logger.info("AccountManageFragment", "onDestroy");
    		// The pending login is cancelled and the callback removed, so no login result reaches
    		// this fragment after destruction.
    		this.cancelLogin();
    		ApiClient.getInstance().removeCallback(this.loginListener);
    		// Each saved account is released through ConnectivityUtil before the receiver is
    		// unregistered.
    		if (this.accounts != null && this.accounts.size() > 0) {
    			Iterator iterator = this.accounts.iterator();
    			while (iterator.hasNext()) {
    				UserInfo userInfo = (UserInfo) iterator.next();
    				ConnectivityUtil.releaseAccount(this.context, userInfo.account);
    			}
    		}

    		// Pairs with the registration in onActivityCreated, using the same context.
    		this.context.unregisterReceiver(this.loginReceiver);
    		super.onDestroy();
    	}
	
    }

    /**
     * 缓存管理，主要处理后台下载和保存的位置
     * 
     *
     */
    public static class DownloadManageFragment extends SherlockFragment implements View.OnClickListener {
    	/**
    	 * Shared click listener for all path rows, built once in the constructor.
    	 */
    	private View.OnClickListener pathClickListener;

    	/**
    	 * Filled by createPathView with one button per path row, in storage-list order; recreated
    	 * on each onCreateView.
    	 */
    	List<RadioButton> pathRadioButtons;
    	private LinearLayout downloadPathContainer;
    	LinearLayout backDownloadView;
    	CheckBox backDownloadCheckBox;
	
    	public DownloadManageFragment() {
    		this.pathClickListener = new DownloadPathClickListener(this);
    	}
	
    	/**
    	 * 创建下载路径条目
    	 * @param pathIndex
    	 * @param path
    	 * @param selected
    	 * @return
    	 */
    	private View createPathView(int pathIndex, String path, boolean selected) {
    		// Returns null for an empty or null path, so no row, radio button or listener is
    		// created for it.
    		View view = null;
    		if (!TextUtils.isEmpty(path)) { 
    			view = View.inflate(this.getActivity(), R.layout.download_path_view, null);
    			// The storage path is kept as the row's tag.
    			view.setTag(path);
    			TextView pathName = (TextView) view.findViewById(R.id.download_path_name_desc);
    			// Total and free space of the path are formatted and shown with the one-based path
    			// index, e.g. the second storage in the list gets index 2.
    			String totalSpace = DeviceInfo.formatSize(DeviceInfo.getTotalSize(path), 2, -1);
    			String freeSpace = DeviceInfo.formatSize(DeviceInfo.getAvailableSize(path), 2, -1);
    			pathName.setText(this.getString(R.string.download_path_desc, pathIndex, totalSpace, freeSpace));
    			TextView pathValue = (TextView) view.findViewById(R.id.download_path_value);
    			RadioButton downbutton = (RadioButton) view.findViewById(R.id.download_path_radio_button);
    			this.pathRadioButtons.add(downbutton);
    			downbutton.setChecked(selected);
    			// The displayed value appends the fixed course download subdirectory to the
    			// storage root.
    			pathValue.setText(path + "/netease/vopen/course_download/");
    			view.setOnClickListener(this.pathClickListener);
    		}

    		return view;
    	}

    	public void onClick(View v) {

    		// Only the background-download row is handled here; path rows go to pathClickListener.
    		if (v == this.backDownloadView) {

    			// Reads the stored setting, writes its inverse and mirrors it in the check box;
    			// e.g. an enabled setting becomes disabled and the box is unchecked.
    			boolean backDown = ConnectivityUtil.isBackgroundDownloadEnabled(this.getActivity());

    			ConnectivityUtil.setBackgroundDownloadEnabled(this.getActivity(), !backDown);

    			this.backDownloadCheckBox.setChecked(!backDown);
    		}
    	}

    	/**
    	 * 重载方法.
    	 */
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    	}

    	/**
    	 * 重载方法
    	 */
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		// The list is recreated here, so buttons from an earlier view are dropped before the
    		// rows are rebuilt.
    		this.pathRadioButtons = new ArrayList();
    		View root = inflater.inflate(R.layout.preference_download_layout, null);
    		this.backDownloadView = (LinearLayout) root.findViewById(R.id.back_download);
    		this.backDownloadCheckBox =	(CheckBox) root.findViewById(R.id.back_down_checkbox);

    		this.backDownloadView.setOnClickListener(this);
		
    		boolean backDown = ConnectivityUtil.isBackgroundDownloadEnabled(this.getActivity());
		
    		// The check box starts from the stored setting rather than the layout default.
    		this.backDownloadCheckBox.setChecked(backDown);

    		this.downloadPathContainer = (LinearLayout) root.findViewById(R.id.download_path_container);
    		List dirList = FileUtil.getStorageList(this.getActivity());
    		// This is the current download path, compared below with each storage to decide which
    		// rows are checked.
    		File defaultF = new File(FileUtil.getCurrentStoragePath(this.getActivity()));
    		for (int i = 0; i < dirList.size(); ++i) {
    			// A one-pixel divider goes before every row except the first.
    			if (i != 0) { 
    				View line = new View(this.getActivity());
    				line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    				line.setBackgroundResource(R.color.pref_divider);
    				this.downloadPathContainer.addView(line);
    			}
    			File f = (File) dirList.get(i);
			
    			// A row is checked when its storage matches the current path, as
    			// FileUtil.isSameStorage decides.
    			boolean current = FileUtil.isSameStorage(defaultF, f);
			
    			String path = f.getAbsolutePath();
    			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    			// Passing i + 1 makes the numbering in the row text one-based.
    			View pathView = createPathView(i + 1, path, current);
    			this.downloadPathContainer.addView(pathView, params);
    		}

    		return root;
    	}

    }
}

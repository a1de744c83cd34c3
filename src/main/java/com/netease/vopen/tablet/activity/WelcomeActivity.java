/*
 * Splash screen shown at launch. It starts statistics, shows the version name, loads the last
 * logged-in account from the database, and asks the API client for startup data.
 * WelcomeLoginCallback is registered to receive those results. The callback and the dialog
 * listeners drive the rest through package-private members: loginCached, updateProgress, and
 * enterMain, which opens the main screen and finishes this one. The callback is removed in
 * onDestroy.
 */
package com.netease.vopen.tablet.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.util.activity.BaseActivity;
import com.netease.vopen.tablet.R;

import com.netease.util.StringUtils;
import stats.StatisticsHelper;
import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.db.DownloadDao;
import vopen.db.UserInfo;

public class WelcomeActivity extends BaseActivity {

	private static final String TAG = "WelcomeActivity";
	/**
	 * Dialog ids handled by onCreateDialog.
	 */
	static final int DIALOG_NET_UNAVAILABLE = 0;
	static final int DIALOG_DATA_ERROR = 1;

	private ProgressBar progressBar;
	/**
	 * The constructor starts this at 20 and maxProgress at 100.
	 */
	int progressOffset;
	int maxProgress;

	/**
	 * Set true in onCreate when a last-login account exists in the database.
	 */
	boolean hasLocalData;
	private UserInfo cachedAccount;
	private ApiCallback dataListener;

	public WelcomeActivity() {
		this.progressOffset = 20;
		this.maxProgress = 100;
		this.hasLocalData = false;
		this.cachedAccount = null;
		this.dataListener = new WelcomeLoginCallback(this);
	}

	final void loginCached() {
		// Does nothing when no account was cached; the login task id returned here is not stored.
		if (this.cachedAccount != null) {
			ApiClient.getInstance().login(this.cachedAccount.account, this.cachedAccount.password);
		}
	}

	void updateProgress(int offset) {
		// Sets the bar's absolute progress value; the argument is not added to the current value.
		this.progressBar.setProgress(offset);
	}
	
	final void enterMain() {
		// Launch completion is reported to statistics before the main activity starts, and finish
		// removes the splash from the back stack.
		StatisticsHelper.onLaunchComplete(this.getApplicationContext());
		this.startActivity(new Intent(this, VopenMainActivity.class));

		this.finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setFullScreen(true);
		
		// Statistics are initialised before later calls such as onLaunchComplete in enterMain.
		StatisticsHelper.init(this.getApplicationContext());
		
		this.setContentView(R.layout.welcome);
		this.progressBar = (ProgressBar) this.findViewById(R.id.prog_welcome);

		TextView buildTextView = (TextView) this.findViewById(R.id.build_version);
		buildTextView.setText(StringUtils.getVersionName(this));
		
		this.cachedAccount = DownloadDao.getLastLoginAccount(this);
		if (cachedAccount != null) {
			this.hasLocalData = true;
		}
		
		// The callback is added before the fetch starts, so no startup result can arrive unheard.
		ApiClient.getInstance().addCallback(this.dataListener);
		ApiClient.getInstance().fetchStartupData();
	}

	/**
	 * 创建dialog
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
        switch (id) {
            case DIALOG_NET_UNAVAILABLE:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog cannot be cancelled; confirm goes to WelcomeWirelessSettingsListener
                // and key presses to WelcomeKeyListener.
                builder.setPositiveButton(R.string.confirm, new WelcomeWirelessSettingsListener(this))
                        .setMessage(R.string.msg_net_unavailable)
                        .setCancelable(false)
                        .setOnKeyListener(new WelcomeKeyListener(this));
                dialog = builder.create();
                break;
            case DIALOG_DATA_ERROR:
                AlertDialog.Builder dataErrorDialogBuilder = new AlertDialog.Builder(this);
                // Same shape for the data-error dialog, confirmed through WelcomeExitListener,
                // with key presses going to WelcomeBackKeyListener.
                dataErrorDialogBuilder.setPositiveButton(R.string.confirm, new WelcomeExitListener(this))
                        .setMessage(R.string.msg_get_data_error)
                        .setCancelable(false)
                        .setOnKeyListener(new WelcomeBackKeyListener(this));
                dialog = dataErrorDialogBuilder.create();
                break;
            default:
			    // Unknown ids fall back to the base implementation.
			    dialog = super.onCreateDialog(id);
                break;
        }
		return dialog;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback stops API results from reaching this activity after it is
		// destroyed.
		ApiClient.getInstance().removeCallback(this.dataListener);
	}
}

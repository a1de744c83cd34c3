package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class CollectDismissListener implements DialogInterface.OnCancelListener {
	final CollectFragment fragment;

	CollectDismissListener(CollectFragment collectfragment) {
		fragment = collectfragment;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		fragment.cancelRemoteTask();
	}
}

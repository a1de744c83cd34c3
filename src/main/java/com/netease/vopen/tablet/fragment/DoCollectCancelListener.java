package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class DoCollectCancelListener implements DialogInterface.OnCancelListener {
	final DoCollectFragment fragment;

	DoCollectCancelListener(DoCollectFragment docollectfragment) {
		fragment = docollectfragment;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		fragment.cancelSync();
	}
}

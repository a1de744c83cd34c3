/*
 * Calls DoCollectFragment.cancelSync whenever the dialog it is set on gets cancelled.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class DoCollectCancelListener implements DialogInterface.OnCancelListener {
	final DoCollectFragment fragment;

	DoCollectCancelListener(DoCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.cancelSync();
	}
}

/*
 * Reacts to its dialog being cancelled, not dismissed, by calling the collection fragment's
 * cancelRemoteTask.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class CollectDismissListener implements DialogInterface.OnCancelListener {
	final CollectFragment fragment;

	CollectDismissListener(CollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.cancelRemoteTask();
	}
}

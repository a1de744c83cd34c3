/*
 * Feeds add-store and delete-store API replies into one result handler for DoCollectFragment.
 * Replies whose task id isn't the fragment's current taskId are ignored.
 */
package com.netease.vopen.tablet.fragment;

import com.netease.vopen.tablet.R;

import vopen.api.ApiCallback;

class DoCollectStoreCallback extends ApiCallback {
	final DoCollectFragment fragment;

	DoCollectStoreCallback(DoCollectFragment fragment) {
		this.fragment = fragment;
	}

	public void onCollectResult(int taskId, boolean success) {

		if (taskId != fragment.taskId)
			return;

		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}

		if (!success) {
			fragment.Tips(R.string.msg_action_fail);
		} else {
			// The fragment's collectType decides which tip appears, not whether the add or delete
			// callback fired. Only an add also saves locally.
			if (fragment.collectType == DoCollectFragment.COLLECT_TYPE_ADD) {
				fragment.saveLocal();
				fragment.Tips(R.string.msg_do_collect_success);
			} else if (fragment.collectType == DoCollectFragment.COLLECT_TYPE_REMOVE) {
				fragment.Tips(R.string.msg_cancel_collect_success);
			}
		}
		// Runs after failures as well, but never for ignored replies.
		fragment.notifyChanged();
	}

	@Override
	public void onAddStore(int taskId, String s) {
		onCollectResult(taskId, true);
	}

	@Override
	public void onAddStoreError(int taskId, int code, String s) {
		onCollectResult(taskId, false);
	}

	@Override
	public void onDelStore(int taskId, String s) {
		onCollectResult(taskId, true);
	}

	@Override
	public void onDelStoreError(int taskId, int code, String s) {
		onCollectResult(taskId, false);
	}

}

/*
 * Routes API results for the collection screen back into CollectFragment. Favourite-sync results
 * and delete results each go through a handler that first compares the reply's task id with a
 * different fragment field, so replies to older or unrelated requests are dropped. A matched reply
 * closes its progress dialog. It then either shows a failure tip, or reloads the adapter data,
 * redraws it and shows a success tip.
 */
package com.netease.vopen.tablet.fragment;

import com.netease.vopen.tablet.R;

import java.util.List;

import vopen.api.ApiCallback;

class CollectStoreCallback extends ApiCallback {
	final CollectFragment fragment;

	CollectStoreCallback(CollectFragment fragment) {
		this.fragment = fragment;
	}

	private void handleFavoriteResult(int id, boolean success) {
		// Checked against mRemoteTaskId and paired with mLoadingDialog, while the delete path
		// below uses mSyncTaskId and mSyncDialog instead.
		if (id != fragment.mRemoteTaskId)
			return;

		if (fragment.mLoadingDialog != null) {
			fragment.mLoadingDialog.dismiss();
		}

        if (!success){
            fragment.Tips(R.string.msg_action_fail);
        } else {
            fragment.mAdapter.reloadData();
            fragment.mAdapter.notifyDataSetChanged();
            fragment.Tips(R.string.msg_action_success);
        }
	}

	public void handleDeleteResult(int id, boolean success) {
		if (id != fragment.mSyncTaskId)
			return;

		if (fragment.mSyncDialog != null) {
			fragment.mSyncDialog.dismiss();
		}

        if (!success)
            fragment.Tips(R.string.msg_action_fail);
        else {
            fragment.mAdapter.reloadData();
            fragment.mAdapter.notifyDataSetChanged();
            fragment.Tips(R.string.msg_action_success);
        }
	}

	@Override
	public void onDelStore(int id, String s) {
		handleDeleteResult(id, true);
	}

	@Override
	public void onDelStoreError(int id, int code, String s) {
		handleDeleteResult(id, false);
	}

	@Override
	public void onSyncFavorite(int id, List list){
		handleFavoriteResult(id, true);
	}

	@Override
	public void onSyncFavoriteError(int id, int code, String s){
		handleFavoriteResult(id, false);
	}

	/**
	 * Translation-count results, successful or failed, are accepted and ignored.
	 */
	@Override
	public void onSynctranslateNum(int id, Object obj){
	}

	@Override
	public void onSynctranslateNumError(int id, int code, String s){
	}

}

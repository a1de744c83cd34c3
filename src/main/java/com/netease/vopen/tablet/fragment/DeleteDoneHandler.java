/*
 * Finishes a delete on the handler's thread. It rebuilds the download list from a fresh course-id
 * query, dismisses the progress dialog, ends the action mode and shows the done message; any
 * message does this, whatever its what field.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Handler;
import android.os.Message;

import com.netease.vopen.tablet.R;

import java.util.List;

class DeleteDoneHandler extends Handler {
    final DownloadListFragment fragment;

    DeleteDoneHandler(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (fragment.downloadAdapter != null) {
            List courseIdList = fragment.downloadAdapter.getItems();
            // The adapter's own list is cleared and refilled in place, so loadGroups and the
            // change notice see the new ids.
            courseIdList.clear();
            courseIdList.addAll(fragment.queryCourseIds());

            fragment.downloadAdapter.loadGroups();
            fragment.downloadAdapter.notifyDataSetChanged();
        }
        // Dialog and action mode are each null-checked, so the steps work even when neither was
        // opened.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.actionMode !=null){
            fragment.actionMode.finish();
        }
        fragment.Tips(R.string.msg_delete_done);
    }
}

/*
 * Runs the delete chosen when the dialog was built: action 0 deletes the selected items, 1 deletes
 * all, and any other value does nothing.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    final DownloadListFragment fragment;
    final int action;

    DownloadDialogClickListener(DownloadListFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0: 删除选中项, 1: 删除全部
        switch (action) {
            case 0:
                fragment.deleteSelectedItems();
                break;
            case 1:
                fragment.deleteAllItems();
                break;
            default:
                break;
        }
    }
}

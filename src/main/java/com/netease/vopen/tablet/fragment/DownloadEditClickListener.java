/*
 * On click, puts the download list into edit mode, marks the root view selected and toggles the
 * selection. Clicks while a mode is already active do nothing.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

class DownloadEditClickListener implements View.OnClickListener {
    final DownloadListFragment fragment;
    DownloadEditClickListener(DownloadListFragment fragment){
        this.fragment= fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.actionMode == null) {
            fragment.actionMode = ((SherlockFragmentActivity)fragment.getActivity()).startActionMode(fragment.actionModeCallback);
            fragment.rootView.setSelected(true);
            fragment.toggleSelectAll();
        }
    }
}

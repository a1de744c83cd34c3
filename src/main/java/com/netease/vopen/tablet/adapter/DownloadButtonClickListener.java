/*
 * Handles the all-select button: its tag is taken as a course key, whose group the adapter flips
 * in memory and then in the stored download rows.
 */
package com.netease.vopen.tablet.adapter;

import android.view.View;

class DownloadButtonClickListener implements View.OnClickListener{
    final DownloadListAdapter owner;

    DownloadButtonClickListener(DownloadListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        Object p = v.getTag();
        if(null != p){
            String plid = p.toString();
            owner.toggleGroup(plid);
            owner.updateGroupSelectStatus(plid);
        }
    }
}

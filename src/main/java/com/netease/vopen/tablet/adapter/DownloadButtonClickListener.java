package com.netease.vopen.tablet.adapter;

import android.view.View;

class DownloadButtonClickListener implements View.OnClickListener{
    final DownloadGridAdapter2 owner;

    DownloadButtonClickListener(DownloadGridAdapter2 downloadGridAdapter2) {
        owner = downloadGridAdapter2;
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

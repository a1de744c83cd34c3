package com.netease.vopen.tablet.adapter;

import android.widget.Button;

import com.netease.vopen.tablet.view.SelfMeasureGridView;

class GroupViewHolder{
    Button button;
    SelfMeasureGridView gridView;
    final DownloadGridAdapter2 owner;

    GroupViewHolder(DownloadGridAdapter2 downloadGridAdapter2) {
        owner = downloadGridAdapter2;
    }
}

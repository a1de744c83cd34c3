/*
 * Holds one outer row's all-select button and item grid so getView looks them up once per inflated
 * view.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.Button;

import com.netease.vopen.tablet.view.SelfMeasureGridView;

class GroupViewHolder{
    Button button;
    SelfMeasureGridView gridView;
    final DownloadListAdapter owner;

    GroupViewHolder(DownloadListAdapter adapter) {
        owner = adapter;
    }
}

/*
 * Caches the views of one download grid cell, looked up once when the cell is inflated, together
 * with the adapter that created it; getView reads them back through the view tag.
 */
package com.netease.vopen.tablet.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageViewLayer;

class DownloadGridHolder {

    CheckBox checkBox;
    LoadingImageViewLayer thumbnail;
    View thumbnailLayout;
    TextView titleView;
    TextView numView;
    TextView statusView;
    TextView sizeView;
    ProgressBar progressBar;

    final DownloadGridAdapter owner;

    DownloadGridHolder(DownloadGridAdapter owner) {
        this.owner = owner;
    }
}

/*
 * Caches the title, status and checkbox views of one download dialog row for its adapter.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class DownloadDialogHolder {
    TextView titleView;
    TextView statusView;
    CheckBox checkBox;

    final DownloadDialogAdapter owner;

    DownloadDialogHolder(DownloadDialogAdapter owner) {
        this.owner = owner;
    }
}

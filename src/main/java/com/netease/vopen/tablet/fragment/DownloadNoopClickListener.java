/*
 * Dialog click listener for the download list; a click runs no code of its own beyond what the
 * dialog itself does.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class DownloadNoopClickListener implements DialogInterface.OnClickListener {
    final DownloadListFragment fragment;
    DownloadNoopClickListener(DownloadListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Intentionally does nothing.
    }
}

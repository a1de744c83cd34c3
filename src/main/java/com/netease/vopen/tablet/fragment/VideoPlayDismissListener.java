/*
 * Dialog button listener for the play fragment that takes no action, so the dialog simply closes.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class VideoPlayDismissListener implements DialogInterface.OnClickListener {

    final VideoPlayFragment fragment;

    VideoPlayDismissListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}

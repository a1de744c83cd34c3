/*
 * Dialog button listener that finishes the activity hosting the play fragment, which leaves the
 * player screen.
 */
package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class VideoPlayExitListener implements DialogInterface.OnClickListener {

    final VideoPlayFragment fragment;

    VideoPlayExitListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}

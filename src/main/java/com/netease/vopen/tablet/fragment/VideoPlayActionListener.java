/*
 * Applies an option picked in one of the player's two option galleries and saves it. The first
 * gallery sets the definition, stored as setting 1, and the second sets the play mode, stored as
 * setting 2.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.view.OnGalleryItemClickListener;

class VideoPlayActionListener implements OnGalleryItemClickListener {

    final VideoPlayFragment fragment;

    VideoPlayActionListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, String value) {
        // Every pick restarts the controls timer, even when the view matches neither gallery.
        fragment.controlsTimer.restart();
        if (view == fragment.firstOptionView) {
            fragment.setDefinition(position);
            ConnectivityUtil.savePlayerSetting(fragment.getActivity(), 1, position);
        } else if (view == fragment.secondOptionView) {
            fragment.setPlayMode(position);
            ConnectivityUtil.savePlayerSetting(fragment.getActivity(), 2, position);
        }
    }
}

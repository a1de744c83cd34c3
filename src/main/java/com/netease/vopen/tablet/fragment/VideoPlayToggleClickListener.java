/*
 * Shows or hides the player's left or right side panel, together with its header and footer, each
 * time the matching toggle is clicked.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class VideoPlayToggleClickListener implements View.OnClickListener {


    final VideoPlayFragment fragment;

    VideoPlayToggleClickListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every click restarts the controls timer, even a click from a view that is neither
        // toggle.
        fragment.controlsTimer.restart();
        if (v == fragment.leftToggle) {
            // The checkbox holds whether the panel is shown. When it is unchecked, a click shows
            // the panel and checks the box; when it is checked, a click hides the panel and clears
            // the box.
            boolean visible = !fragment.leftCheckBox.isChecked();
            if (visible) {
                fragment.leftPanel.setVisibility(View.VISIBLE);
                fragment.leftHeader.setVisibility(View.VISIBLE);
                fragment.leftFooter.setVisibility(View.VISIBLE);
            } else {
                // GONE is used rather than INVISIBLE, so the hidden panel also gives up its layout
                // space.
                fragment.leftPanel.setVisibility(View.GONE);
                fragment.leftHeader.setVisibility(View.GONE);
                fragment.leftFooter.setVisibility(View.GONE);
            }
            fragment.leftCheckBox.setChecked(visible);
        } else if (v == fragment.rightToggle) {
            boolean visible = !fragment.rightCheckBox.isChecked();
            if (visible) {
                fragment.rightPanel.setVisibility(View.VISIBLE);
                fragment.rightHeader.setVisibility(View.VISIBLE);
                fragment.rightFooter.setVisibility(View.VISIBLE);
            } else {
                fragment.rightPanel.setVisibility(View.GONE);
                fragment.rightHeader.setVisibility(View.GONE);
                fragment.rightFooter.setVisibility(View.GONE);
            }
            fragment.rightCheckBox.setChecked(visible);
        }
    }
}

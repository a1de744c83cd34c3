/*
 * Toggles one of two subtitle views when its checkbox container is clicked, keeping the checkbox
 * state and the view's visibility in step.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class SubtitleToggleListener implements View.OnClickListener {

    final VideoPlayFragment fragment;

    SubtitleToggleListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.sub1CheckboxContainer) {
            // The new state is the inverse of the checkbox, so a checked box hides subtitle 1 and
            // becomes unchecked; GONE also frees the view's layout space.
            boolean visible = !fragment.sub1Checkbox.isChecked();
            fragment.subView1.setVisibility(visible ? View.VISIBLE : View.GONE);
            fragment.sub1Checkbox.setChecked(visible);
        } else if (v == fragment.sub2CheckboxContainer) {
            // Same toggle for subtitle 2: an unchecked box shows the view and becomes checked.
            boolean visible = !fragment.sub2Checkbox.isChecked();
            fragment.subView2.setVisibility(visible ? View.VISIBLE : View.GONE);
            fragment.sub2Checkbox.setChecked(visible);
        }
    }
}

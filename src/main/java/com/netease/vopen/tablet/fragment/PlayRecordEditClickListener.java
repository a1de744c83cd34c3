/*
 * Enters edit mode from the edit button. It starts the fragment's action mode, marks the content
 * view selected and toggles the fragment's edit state.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

class PlayRecordEditClickListener implements View.OnClickListener {

    final PlayRecordFragment fragment;

    PlayRecordEditClickListener(PlayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A non-null actionMode means editing is already on, so repeated taps are ignored.
        if (fragment.actionMode == null) {
            ((SherlockFragmentActivity) fragment.getActivity())
                    .startActionMode(fragment.actionModeCallback);
            fragment.contentView.setSelected(true);
            fragment.toggleEdit();
        }
    }
}

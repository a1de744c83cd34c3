/*
 * Handles a tap on one download path row. The row's tag holds the path string; every radio button
 * in the fragment is cleared, the row's own button is checked, and the path is stored through
 * ConnectivityUtil as the download location.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;
import android.widget.RadioButton;

import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;

class DownloadPathClickListener implements View.OnClickListener {

    final VopenPreferenceActivity.DownloadManageFragment fragment;

    DownloadPathClickListener(VopenPreferenceActivity.DownloadManageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String clickPath = (String) view.getTag();

        for (RadioButton rb : fragment.pathRadioButtons) {
            rb.setChecked(false);
        }
        // The button is looked up inside the tapped row, so the tag and the button must belong to
        // the same row view.
        RadioButton chosenRb = (RadioButton) view.findViewById(R.id.download_path_radio_button);
        chosenRb.setChecked(true);

        ConnectivityUtil.setDownloadPath(fragment.getActivity(), clickPath);
    }
}

/*
 * On each change of the update dialog's checkbox, saves the dialog's download url and stores the
 * prompt flag as the inverse of the check, so a checked box turns the prompt off.
 */
package com.netease.vopen.tablet.fragment;

import android.widget.CompoundButton;

import com.netease.vopen.format.ConnectivityUtil;

class UpdateCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final UpdateDialogFragment fragment;

    UpdateCheckedListener(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ConnectivityUtil.saveUpdateUrl(fragment.getActivity(), fragment.downloadUrl);
        ConnectivityUtil.setUpdatePromptEnabled(fragment.getActivity(), !isChecked);
    }
}

package com.netease.vopen.tablet.fragment;

import android.widget.CompoundButton;

import com.netease.vopen.format.ConnectivityUtil;

class UpdateCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final UpdateDialogFragment f;

    UpdateCheckedListener(UpdateDialogFragment f) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ConnectivityUtil.saveUpdateUrl(f.getActivity(), f.downloadUrl);
        ConnectivityUtil.setUpdatePromptEnabled(f.getActivity(), !isChecked);
    }
}

package com.netease.vopen.tablet.fragment;

import android.view.View;

class UpdateDialogDismissListener implements View.OnClickListener {

    final UpdateDialogFragment f;

    UpdateDialogDismissListener(UpdateDialogFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.dismiss();
    }
}

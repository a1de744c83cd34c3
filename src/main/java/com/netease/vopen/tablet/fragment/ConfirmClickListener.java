package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final CollectActionModeCallback owner;

    ConfirmClickListener(final CollectActionModeCallback collectactionmodecallback) {
        owner = collectactionmodecallback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i){
        owner.fragment.deleteSelected(1);
    }
}

package com.netease.vopen.tablet.fragment;

import android.content.DialogInterface;

class CollectCancelListener implements DialogInterface.OnCancelListener {
    final CollectFragment fragment;

    CollectCancelListener(CollectFragment collectfragment) {
        fragment = collectfragment;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        fragment.finishSync();
    }


}

package com.netease.vopen.tablet.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdateOkListener implements View.OnClickListener {

    final UpdateDialogFragment f;

    UpdateOkListener(UpdateDialogFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(f.downloadUrl)));
        f.dismiss();
    }
}

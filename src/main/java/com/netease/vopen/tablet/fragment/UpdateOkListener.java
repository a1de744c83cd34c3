/*
 * OK button of the update dialog: opens the fragment's downloadUrl with an ACTION_VIEW intent,
 * then dismisses the dialog.
 */
package com.netease.vopen.tablet.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdateOkListener implements View.OnClickListener {

    final UpdateDialogFragment fragment;

    UpdateOkListener(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.downloadUrl)));
        fragment.dismiss();
    }
}

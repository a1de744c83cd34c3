/*
 * Closes the detail pane with hideDetail when it is visible, and otherwise calls toggleDetail.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

class PlacardToggleClickListener implements View.OnClickListener {
    final CoursePlacardFragment fragment;

    PlacardToggleClickListener(CoursePlacardFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        if (fragment.detailLayout.getVisibility() == View.VISIBLE) {
            fragment.hideDetail();
        } else {
            fragment.toggleDetail();
        }
    }

}

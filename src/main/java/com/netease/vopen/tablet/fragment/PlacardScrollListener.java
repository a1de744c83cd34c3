/*
 * On each trigger from the scroll view, shows the left and right indicators, but only while the
 * detail pane is visible; otherwise the trigger is ignored.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.netease.vopen.tablet.view.TriggerCallback;

class PlacardScrollListener implements TriggerCallback {
    final CoursePlacardFragment fragment;

    PlacardScrollListener(CoursePlacardFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onTrigger(){
        if (fragment.detailLayout.getVisibility() != View.VISIBLE)
            return;
        else {
            fragment.showLeftRightFlag();
            return;
        }
    }
}

package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.netease.vopen.tablet.view.TriggerCallback;

class PlacardHideListener implements TriggerCallback {
    final CoursePlacardFragment fragment;

    PlacardHideListener(CoursePlacardFragment fragment){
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

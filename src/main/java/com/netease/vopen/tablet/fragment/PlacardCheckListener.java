package com.netease.vopen.tablet.fragment;

import com.netease.vopen.tablet.view.OnPositionChangedListener;

import common.log.Logger;

class PlacardCheckListener implements OnPositionChangedListener {
    final CoursePlacardFragment fragment;

    PlacardCheckListener(CoursePlacardFragment placardfragment){
        fragment = placardfragment;
    }

    @Override
    public void onPositionChanged(int i){
        Logger.log("CoursePlacardFragment", "onChangeCheck" + i);
        if (i >= 0 && i < fragment.sourceNames.length) {
            fragment.source = fragment.sourceNames[i];
            fragment.refreshList();
        }
    }
}

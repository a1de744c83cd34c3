/*
 * Switches the course placard's source when the position control changes, then refreshes the list.
 */
package com.netease.vopen.tablet.fragment;

import com.netease.vopen.tablet.view.OnPositionChangedListener;

import common.log.Logger;

class PlacardCheckListener implements OnPositionChangedListener {
    final CoursePlacardFragment fragment;

    PlacardCheckListener(CoursePlacardFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int position){
        Logger.log("CoursePlacardFragment", "onChangeCheck" + position);
        // Positions outside sourceNames are logged but otherwise ignored, so -1 or a too-large
        // index leaves the current source in place.
        if (position >= 0 && position < fragment.sourceNames.length) {
            fragment.source = fragment.sourceNames[position];
            fragment.refreshList();
        }
    }
}

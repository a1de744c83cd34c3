/*
 * Follows item selection in the placard grid by scrolling the course scroll view to the selected
 * view.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;

class PlacardGridSelectListener implements AdapterView.OnItemSelectedListener {
    final CoursePlacardFragment fragment;
    final int columns;

    PlacardGridSelectListener(CoursePlacardFragment fragment, int columns) {
        this.fragment = fragment;
        this.columns = columns;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id){
        // Position modulo columns gives the index within its row: with 4 columns, position 6
        // becomes 2.
        int row = position % columns;
        fragment.courseScrollView.scrollToChild(row, view);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}

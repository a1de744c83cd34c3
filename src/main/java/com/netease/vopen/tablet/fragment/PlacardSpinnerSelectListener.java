package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;

class PlacardSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final CoursePlacardFragment fragment;
    final int columns;

    PlacardSpinnerSelectListener(CoursePlacardFragment placardfragment, int i) {
        fragment = placardfragment;
        columns = i;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l){
        int row = i % columns;
        fragment.courseScrollView.scrollToChild(row, view);
    }

    @Override
    public void onNothingSelected(AdapterView adapterview) {
    }
}

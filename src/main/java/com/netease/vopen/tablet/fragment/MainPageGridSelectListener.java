/*
 * Keeps the selected grid item in view. Each selection scrolls the top fragment's scroll view to
 * that child, using both its index and its view. Clearing the selection does nothing.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;

class MainPageGridSelectListener implements AdapterView.OnItemSelectedListener {

    final MainPageTopFragment fragment;

    MainPageGridSelectListener(MainPageTopFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        fragment.scrollView.scrollToChild(index, view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // do nothing
    }
}

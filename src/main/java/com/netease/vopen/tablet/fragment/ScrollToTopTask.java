/*
 * Runnable that selects position 0 of the bottom fragment's grid, bringing the first item into
 * view.
 */
package com.netease.vopen.tablet.fragment;

class ScrollToTopTask implements Runnable {

    final MainPageBottomFragment fragment;

    ScrollToTopTask(MainPageBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gridView.setSelection(0);
    }
}

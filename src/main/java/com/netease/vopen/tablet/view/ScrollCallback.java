/*
 * Callback notified with the ObservableScrollView whenever it scrolls.
 */
package com.netease.vopen.tablet.view;

public interface ScrollCallback {
    void onScroll(ObservableScrollView view);
}

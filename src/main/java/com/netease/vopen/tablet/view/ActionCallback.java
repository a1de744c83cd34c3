/*
 * Callback interface with one no-argument method, invoked when some action happens.
 */
package com.netease.vopen.tablet.view;

public interface ActionCallback {
    void onAction();
}

/*
 * Callback with one no-argument method, invoked when something is triggered.
 */
package com.netease.vopen.tablet.view;

public interface TriggerCallback {
    void onTrigger();
}

/*
 * Callback that receives a single int value through onValue.
 */
package com.netease.vopen.callback;

public interface IntCallback {
    void onValue(int status);
    
}

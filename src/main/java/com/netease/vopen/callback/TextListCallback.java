/*
 * Callback with two entry points, one for a string and one for a raw List.
 */
package com.netease.vopen.callback;

import java.util.List;

public interface TextListCallback {
    void onText(String result);
    void onList(List result);
}

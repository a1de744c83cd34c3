/*
 * Caches a category row's root view and its text view.
 */
package com.netease.vopen.tablet.adapter;

import android.view.View;
import android.widget.TextView;

class LeftPageHolder {
    View rootView;

    TextView textView;
}

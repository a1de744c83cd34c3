/*
 * ExpandableListView subclass that adds no behavior; its three constructors pass straight to the
 * platform ones, so it can be created in code or inflated from XML.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NeteaseExpandableListView extends ExpandableListView {

    public NeteaseExpandableListView(Context context) {
        super(context);
    }

    public NeteaseExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeteaseExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}

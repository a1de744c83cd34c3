/*
 * Grid that measures to the full height of all its rows, so it can sit inside a scrolling list
 * item.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在列表项中按全部内容计算高度的GridView
 */
public class SelfMeasureGridView extends GridView {

    public SelfMeasureGridView(Context context) {
        super(context);
    }

    public SelfMeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 keeps the bound within a MeasureSpec's 30 size bits, and AT_MOST with
        // that bound lets the grid take its whole content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

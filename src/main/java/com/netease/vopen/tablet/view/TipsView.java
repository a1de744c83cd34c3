/*
 * TextView for a one-line hint; setTips replaces the text and also makes the view visible, so a
 * hidden tip reappears when it is set.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 显示一行提示文字，如搜索结果数
 */
public class TipsView extends TextView {

    public TipsView(Context context) {
        super(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTips(String tips) {
        setText(tips);
        setVisibility(View.VISIBLE);
    }
}

/*
 * Dot image that paints a 1-based number over itself when given an index; -1 turns the number off.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DotIndicatorItem extends ImageView {

    private int index = -1;

    public DotIndicatorItem(Context context) {
        super(context);
    }

    public DotIndicatorItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DotIndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearIndex() {
        this.index = -1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.index != -1) {
            int w = this.getMeasuredWidth();
            int h = this.getMeasuredHeight();
            // The text size grows with the number of digits: a 13px-wide dot gives size 10 for
            // index 0 ("1") and size 20 for index 9 ("10").
            int textSize = String.valueOf(this.index + 1).length() * (w - 3);
            textPaint.reset();
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.BLACK);
            // x = (w - textSize/2) / 2 roughly centres the digits, and y = (h + textSize) / 2 puts
            // the baseline half a text size below the middle. For example w = h = 13 and size 10
            // give x = 4 and y = 11.
            canvas.drawText(String.valueOf(this.index+1), (w-textSize/2)/2, (h+textSize)/2,
                    textPaint);
        }
    }
}

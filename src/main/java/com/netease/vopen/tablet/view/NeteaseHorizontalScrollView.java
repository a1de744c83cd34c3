/*
 * Horizontal scroll view that calls a TriggerCallback on every scroll change, and that can jump so
 * an item at a given index comes into view. The jump assumes every item has the same width as the
 * child passed in.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class NeteaseHorizontalScrollView extends HorizontalScrollView {

    private TriggerCallback scrollListener;

    public NeteaseHorizontalScrollView(Context context) {
        super(context);
    }

    public NeteaseHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeteaseHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void notifyScrollListener() {
        if (scrollListener != null) {
            scrollListener.onTrigger();
        }
    }

    /**
     * Scrolls only if the item lies outside the visible span. For example, with a width of 600,
     * items of 100 (so 6 visible) and scrollX 200, index 9 is at 900, which is at least 800, so
     * the view scrolls to 900; index 4 is at 400, which is visible, so nothing moves. A zero-width
     * child or a negative index does nothing.
     */
    public void scrollToChild(int index, View child) {
        if (child != null && index >= 0 && child.getWidth() > 0) {
            int itemWidth = child.getWidth();

            // Visible Area Width / The width of an item = The number of visible item
            int visibleItemCount = getMeasuredWidth() / itemWidth;
            int currentFirstVisibleX = getScrollX();
            int childX = index * itemWidth;

            if (childX < currentFirstVisibleX
                    || childX >= visibleItemCount * itemWidth + currentFirstVisibleX) {
                scrollTo(itemWidth * index, 0);
            }
        }
    }

    public void setScrollListener(TriggerCallback callback) {
        this.scrollListener = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super, so the callback sees the new scroll position. It fires for every
        // change, including those caused by scrollToChild.
        notifyScrollListener();
    }


}

/*
 * Indicator that shows one dot image per item, each a DotIndicatorItem whose drawable is a
 * TransitionDrawable. rebuildItems recreates the dots when the count changes. updateHighlight
 * resets every dot's transition, then runs the transition on the dot at the current index so that
 * dot cross-fades to its second layer.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.netease.vopen.tablet.R;

public class DotIndicator extends Indicator {

    private static final String TAG = "SlideDotIndicator";

    /**
     * Nothing in this class sets this to true, so dot numbers are not drawn. When it is true,
     * updateHighlight puts the page number on the current dot and clears it from the others.
     */
    private boolean highlightCurrent = false;

    public DotIndicator(Context context) {
        super(context);
        init(context);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public void rebuildItems() {
        // The old dots are removed before count new ones are inflated; a count of zero or -1
        // leaves the indicator empty.
        detachAllViewsFromParent();
        int count = getCount();
        if (count > 0) {
            LayoutInflater li = LayoutInflater.from(getContext());
            for (int i = 0; i < count; i++) {
                // The layout's root must be a DotIndicatorItem whose drawable is a
                // TransitionDrawable, or these casts throw ClassCastException.
                DotIndicatorItem item = (DotIndicatorItem) li.inflate(
                        R.layout.dot_indicator_item, null);
                TransitionDrawable transitionDrawable = (TransitionDrawable) item.getDrawable();
                // Cross-fade makes the first layer fade out while the second fades in, instead of
                // drawing the second layer over the first.
                transitionDrawable.setCrossFadeEnabled(true);
                addView(item, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void updateHighlight() {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            DotIndicatorItem dotItem = (DotIndicatorItem) this.getChildAt(index);
            if (highlightCurrent) {
                dotItem.clearIndex();
            }
                // Every dot is reset to its first layer, so only the current dot ends up
                // highlighted.
                TransitionDrawable transitionDrawable = (TransitionDrawable) dotItem.getDrawable();
                transitionDrawable.resetTransition();
        }
        int index = getCurrentIndex();
        // An index of -1, which follows setCount, or an index past the last dot highlights
        // nothing.
        if (index >= 0 && index < childCount) {
            DotIndicatorItem currentDotItem = (DotIndicatorItem) getChildAt(index);
            if (highlightCurrent) {
                currentDotItem.setIndex(index);
            }
                TransitionDrawable transitionDrawable = (TransitionDrawable) currentDotItem.getDrawable();
                transitionDrawable.startTransition(50);
        }
    }

}

/*
 * Gallery that steps exactly one item per fling and uses a single Runnable for timed
 * auto-scrolling. Touches and regaining window focus restart a 10-second delay. Losing window
 * focus cancels it and maps the selection through the adapter's getVirtualPosition. The animation
 * duration is 1000 ms, and sound effects and fading edges are turned off.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.netease.vopen.tablet.adapter.HeadlineGalleryAdapter;

public class MyGallery extends Gallery {

    static final int AUTO_SCROLL_DELAY_MS = 10000;
    /**
     * A single instance is kept so that removeCallbacks can cancel exactly the post that is
     * pending.
     */
    private Runnable autoScrollTask = new GalleryAutoScrollTask(this);

    public MyGallery(Context context) {
        this(context, null);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAnimationDuration(1000);
        setSoundEffectsEnabled(false);
        setFadingEdgeLength(0);
    }

    /**
     * Moves one item by sending a D-pad key to onKeyDown, so it uses the same animated step as
     * keyboard navigation.
     */
    public void scrollLeft() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
    }

    public void setAutoScroll(boolean state) {
        if (state) {
            // Removing first keeps at most one pending post, so repeated calls restart the
            // 10-second countdown instead of stacking runs.
            removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, AUTO_SCROLL_DELAY_MS);
        } else {
            removeCallbacks(autoScrollTask);
        }
    }

    public void scrollRight() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Returning false applies no per-child static transformation.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        // A swipe ending further right shows the previous item. Velocity is ignored, so every
        // fling moves exactly one item.
        if (e2.getX() > e1.getX()) {
            scrollLeft();
        } else {
            scrollRight();
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event restarts the auto-scroll countdown.
        setAutoScroll(true);
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            setAutoScroll(true);
        } else {
            setAutoScroll(false);
            // The adapter must be a HeadlineGalleryAdapter or null for this cast. The selection
            // becomes whatever getVirtualPosition maps the current position to.
            HeadlineGalleryAdapter adapter = (HeadlineGalleryAdapter) getAdapter();
            if (adapter != null) {
                setSelection(adapter.getVirtualPosition(
                        getSelectedItemPosition()));
            }
        }
    }

}

/*
 * Base for position indicators that keeps an item count and a current index. Subclasses rebuild
 * their views when the count changes and redraw the highlight when the index changes. With
 * auto-hide on, each such change reposts a hide task on a Handler, so the task runs hideDuration
 * ms after the latest change.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public abstract class Indicator extends LinearLayout implements Animation.AnimationListener {

    private int hideDuration = 300;

    private Handler handler;

    private Runnable hideRunnable;

    private int count = -1;

    private int currentIndex = -1;

    private int autoHideDelay = -1;

    Animation animation;

    public Indicator(Context context) {
        super(context);
        init(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new Handler();
        hideRunnable = new IndicatorFadeOutTask(this);
        setFocusable(false);
    }

    protected abstract void rebuildItems();

    protected abstract void updateHighlight();

    public void setProgress(float progress) {
    }

    public void setCount(int count) {
        if (count != this.count) {
            this.count = count;
            rebuildItems();
            handler.removeCallbacks(hideRunnable);
            if (autoHideDelay > 0) {
                handler.postDelayed(hideRunnable, autoHideDelay);
            }
        }
        // The index is cleared on every call, even when the count is unchanged, so the next
        // setCurrentIndex always refreshes the highlight.
        currentIndex = -1;
    }

    public void setAutoHide(boolean autoHide) {
        // Turning auto-hide on hides the view at once and sets a 300ms delay. Turning it off shows
        // the view, and no new hide tasks are posted after that.
        if (autoHide) {
            autoHideDelay = hideDuration;
            this.setVisibility(View.INVISIBLE);
        } else {
            autoHideDelay = -1;
            this.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentIndex(int index) {
        // Negative, out-of-range and unchanged indexes are rejected; while count is -1, every
        // index is rejected.
        if (index >= 0 && index < count && index != currentIndex) {
            currentIndex = index;
            updateHighlight();
            handler.removeCallbacks(hideRunnable);
            if (autoHideDelay > 0) {
                handler.postDelayed(hideRunnable, autoHideDelay);
            }
        }
    }

    public int getCount() {
        return count;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hides the view once an animation that uses this listener ends.
        setVisibility(View.INVISIBLE);
    }

}

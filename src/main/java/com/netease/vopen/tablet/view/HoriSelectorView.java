/*
 * Single-line picker that shows one string from a list between a previous arrow button and a next
 * arrow button. Items are appended through the addItem methods, and updateViews redraws the label
 * and chooses active or disabled arrow icons from hasNext and hasPrevious. selectNext,
 * selectPrevious and setSelectedIndex move the index within bounds, refresh the views and report
 * the new index and string to the listener; arrow clicks are routed to selectNext and
 * selectPrevious. The child views are bound in onFinishInflate, and every update relies on them
 * being bound.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class HoriSelectorView extends LinearLayout implements View.OnClickListener {
    private int selectedIndex = 0;
    private TextView selectedText;
    /**
     * Raw list of Strings; getSelectedItem casts each entry back to String.
     */
    private ArrayList items;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private OnGalleryItemClickListener listener;

    public HoriSelectorView(Context context) {
        // When the view is built in code, the framework does not call onFinishInflate, so it is
        // called here after the layout is inflated to bind the arrows and the label.
        this(context, null);
        onFinishInflate();
    }

    public HoriSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        items = new ArrayList();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the arrows and the label directly into this view; they are looked up later by
        // id.
        inflater.inflate(R.layout.hori_selector_view, this, true);
    }

    private void updateViews() {
        // With no items the label is cleared and both arrows show disabled icons, while
        // selectedIndex stays 0.
        if (!hasItems()) {
            selectedText.setText("");
            previousButton.setImageResource(getPreviousDisabledIcon());
            nextButton.setImageResource(getNextDisabledIcon());
        } else {
            // For example, with items a, b, c at index 2, hasNext evaluates 3 < 3 as false, so the
            // next arrow is disabled while the previous arrow is active.
            selectedText.setText((CharSequence) items.get(selectedIndex));
            if (hasNext()) {
                nextButton.setImageResource(getNextActiveIcon());
            } else {
                nextButton.setImageResource(getNextDisabledIcon());
            }

            if (hasPrevious()) {
                previousButton.setImageResource(getPreviousActiveIcon());
            } else {
                previousButton.setImageResource(getPreviousDisabledIcon());
            }
        }
    }

    public final void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored silently. An in-range index notifies the listener even
        // when it equals the current index.
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            updateViews();
            if (listener != null) {
                listener.onItemClick(this, selectedIndex, getSelectedItem());
            }
        }
    }

    public void setOnSelectListener(OnGalleryItemClickListener listener) {
        this.listener = listener;
    }

    public void addItem(String item) {
        items.add(item);
        // Adding items keeps the current index, so the first item added stays selected while the
        // arrows update.
        updateViews();
    }

    public void addItems(Collection c) {
        items.addAll(c);
        updateViews();
    }

    public void addItems(String[] items) {
        this.items.addAll(Arrays.asList(items));
        updateViews();
    }

    public boolean hasNext() {
        return selectedIndex + 1 < items.size();
    }

    public boolean hasPrevious() {
        return selectedIndex - 1 >= 0;
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    /**
     * The icon getters are public, non-final methods, so a subclass can supply other arrow
     * drawables.
     */
    public int getPreviousActiveIcon() {
        return R.drawable.arrow_left_selector;
    }

    public int getPreviousDisabledIcon() {
        return R.drawable.arrow_left_disabled;
    }

    public int getNextActiveIcon() {
        return R.drawable.arrow_right_selector;
    }

    public int getNextDisabledIcon() {
        return R.drawable.arrow_right_disabled;
    }

    public final void selectNext() {
        if (hasNext()) {
            selectedIndex++;
            updateViews();
            if (listener != null) {
                listener.onItemClick(this, selectedIndex, getSelectedItem());
            }
        }
    }

    public final void selectPrevious() {
        if (hasPrevious()) {
            selectedIndex--;
            updateViews();
            if (listener != null) {
                listener.onItemClick(this, selectedIndex, getSelectedItem());
            }
        }
    }

    public final String getSelectedItem() {
        // Returns null when the list is empty.
        return hasItems() ? (String) items.get(selectedIndex) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            selectNext();
        } else if (v == previousButton) {
            selectPrevious();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("HoriSelectorView", "onFinishInflate");
        nextButton = (ImageButton)findViewById(R.id.next_btn);
        previousButton = (ImageButton) findViewById(R.id.previous_btn);
        selectedText = (TextView) findViewById(R.id.selected_text);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The arrows take clicks but not focus.
        previousButton.setFocusable(false);
        nextButton.setFocusable(false);
    }

}

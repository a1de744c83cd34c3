/*
 * Collapsible search box: a search button expands into a text field with cancel and go buttons and
 * an underline, and collapsing hides them again and clears the text. Clicks on all three buttons
 * go to one SearchClickListener, and text edits go to a SearchTextWatcher; both are constructed
 * with this view. The query is read with getQuery, and setListener stores a SearchQueryListener in
 * a package-private field those same-package helpers can reach.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.netease.vopen.tablet.R;

public class MySearchView extends LinearLayout {

    SearchQueryListener listener;
    ImageButton searchButton;
    EditText searchText;
    ImageButton cancelButton;
    ImageButton goButton;

    private View underline;

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, the children are added to this layout and the returned view is
        // this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.my_search_view, this, true);
        searchButton = (ImageButton) view.findViewById(R.id.search_btn);
        searchText = (EditText) view.findViewById(R.id.search_text);
        cancelButton = (ImageButton) view.findViewById(R.id.search_cancle);
        goButton = (ImageButton) view.findViewById(R.id.search_go);
        underline = view.findViewById(R.id.serach_underline);

        // clickListener and textWatcher are field initializers, which run before the constructor
        // body, so they are already non-null here.
        searchButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        goButton.setOnClickListener(clickListener);

        searchText.addTextChangedListener(textWatcher);
    }

    /**
     * While expanded the search button is not clickable, and the go button appears only if the
     * field already holds text.
     */
    final void expand() {
        searchButton.setClickable(false);
        searchText.setVisibility(View.VISIBLE);
        searchText.requestFocus();
        cancelButton.setVisibility(View.VISIBLE);
        if (searchText.getText() == null || searchText.getText().length() == 0)
            goButton.setVisibility(View.GONE);
        else
            goButton.setVisibility(View.VISIBLE);
        underline.setVisibility(View.VISIBLE);
    }

    final void collapse() {
        searchButton.setClickable(true);
        searchText.setVisibility(View.GONE);
        // Clearing the text also fires the textWatcher callbacks.
        searchText.setText("");
        cancelButton.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        underline.setVisibility(View.GONE);
    }

    OnClickListener clickListener = new SearchClickListener(this);

    TextWatcher textWatcher = new SearchTextWatcher(this);

    public CharSequence getQuery() {
        return searchText.getText();
    }

    public void setListener(SearchQueryListener l) {
        listener = l;
    }

    /**
     * The boxed Boolean is unboxed here, so passing null throws NullPointerException.
     */
    public void setGoButtonVisible(Boolean visible) {
        if (visible)
            goButton.setVisibility(View.VISIBLE);
        else
            goButton.setVisibility(View.GONE);
    }

    public void setHint(String text) {
        searchText.setHint(text);
    }

    /**
     * true collapses the box and false expands it.
     */
    public void setCollapsed(boolean b) {
        if (b)
            collapse();
        else
            expand();
    }


}

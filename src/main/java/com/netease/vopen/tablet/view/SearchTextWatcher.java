/*
 * Relays typing to MySearchView: while its search field is visible, each text change shows the go
 * button only if the text is non-empty, and then the new query goes to the view's listener if one
 * is set.
 */
package com.netease.vopen.tablet.view;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final MySearchView searchView;

    SearchTextWatcher(MySearchView v) {
        searchView = v;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (searchView.searchText.getVisibility() == android.view.View.VISIBLE) {
            searchView.setGoButtonVisible(s.length() != 0);
        }
        if (searchView.listener != null) {
            searchView.listener.onQueryChange(s.toString());
        }
    }
}

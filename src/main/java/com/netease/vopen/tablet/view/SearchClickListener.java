/*
 * Shared click handler for MySearchView's buttons: it identifies the button by reference and
 * expands or collapses the view, or submits the query text. Submission happens only when a
 * listener exists and the text is non-empty; clicks on any other view are ignored.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MySearchView searchView;

    SearchClickListener(MySearchView v) {
        searchView = v;
    }

    @Override
    public void onClick(View v) {
        if (v == searchView.searchButton) {
            searchView.expand();
        } else if (v == searchView.cancelButton) {
            searchView.collapse();
        } else if (v == searchView.goButton) {
            if (searchView.listener != null && searchView.searchText.getText() != null && searchView.searchText.getText().length() != 0) {
                searchView.listener.onQuerySubmit(searchView.searchText.getText().toString());
            }
        }
    }
}

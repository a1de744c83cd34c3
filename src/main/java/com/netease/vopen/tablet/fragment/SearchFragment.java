/*
 * Shows search results in the inherited course poster grid. When its activity is created, it
 * registers itself with SearchActivity through bindResults, and updateResults passes a list to the
 * inherited onList. refreshCourses creates the adapter on first use and redraws the grid on every
 * later refresh.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Bundle;

import com.netease.vopen.tablet.activity.SearchActivity;
import com.netease.vopen.tablet.adapter.PlacardListAdapter;
import com.netease.vopen.util.GridViewHelper;

import java.util.List;

/**
 * 搜索结果，显示样式为“海报”，点击显示详情
 */
public class SearchFragment extends CoursePlacardFragment {

    /**
     * A public no-argument constructor lets the system recreate the fragment.
     */
    public SearchFragment() {}

    public void updateResults(List results) {
        onList(results);
    }

    @Override
    public void refreshCourses() {
        // The adapter is built once, over the inherited courseList, and reused after that.
        if (adapter == null) {
            adapter = new PlacardListAdapter(context, courseList);
            gridView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        GridViewHelper.resizeRows(gridView, context);
        // Position -1 means no poster is selected.
        adapter.setSelectedPosition(-1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be a SearchActivity, or this cast throws ClassCastException.
        super.onActivityCreated(savedInstanceState);
        ((SearchActivity) getActivity()).bindResults(this);
    }
}

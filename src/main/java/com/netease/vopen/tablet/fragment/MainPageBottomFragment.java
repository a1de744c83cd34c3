/*
 * Course grid for the lower part of the main page, driven by the left-hand type list.
 * onActivityCreated finds MainPageLeftFragment by its tag and registers this fragment as its
 * change listener, which immediately pushes the current type. refreshCourses then binds courseList
 * to the grid, resizes the rows, clears the selection and scrolls to the top shortly afterwards.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import common.log.Logger;
import com.netease.vopen.util.GridViewHelper;
import com.netease.vopen.tablet.adapter.PlacardListAdapter;

public class MainPageBottomFragment extends CoursePlacardFragment {

  private static final String TAG = "MainPageBottomFragment";

  public MainPageBottomFragment() {}

  @Override
  public void refreshCourses() {
    // The adapter is created on the first refresh only; later refreshes reuse it and just notify.
    if (adapter == null) {
      adapter = new PlacardListAdapter(context, courseList);
      gridView.setAdapter(adapter);
    }
    adapter.notifyDataSetChanged();
    GridViewHelper.resizeRows(gridView, context);
    adapter.setSelectedPosition(-1);

    // The scroll is deferred by 50 ms through a Handler on the current thread's looper.
    new Handler().postDelayed(new ScrollToTopTask(this), 50);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    MainPageLeftFragment fragment =
        (MainPageLeftFragment)
            getFragmentManager()
                .findFragmentByTag("vopen_main_page_left_fragment_tag");
    // The left fragment must already be added under this tag; otherwise findFragmentByTag returns
    // null here.
    fragment.setChangeListener(this);
    Logger.info(TAG, "onActivityCreated");
    this.initSourceGroup();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.info(TAG, "onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

}

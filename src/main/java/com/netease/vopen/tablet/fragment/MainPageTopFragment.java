/*
 * Builds the upper part of the main page: a headline gallery and a single-row grid of popular
 * courses. Both are filled from the application's course list, filtered by category label.
 * onCreateView inflates and finds the views, adding key-navigation focus handling when
 * ChannelConfig enables it. onActivityCreated then fetches the lists and wires the adapters, so it
 * depends on those views already existing. Click, key and selection handlers are separate classes
 * constructed with this fragment. onDestroy stops the gallery's auto-play and drops the headline
 * list.
 */
package com.netease.vopen.tablet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.netease.util.activity.BaseFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.util.GridViewHelper;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.adapter.CourseListAdapter;
import com.netease.vopen.tablet.adapter.HeadlineGalleryAdapter;
import com.netease.vopen.tablet.view.HeadlineGallery;
import com.netease.vopen.tablet.view.NeteaseHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import vopen.response.CourseInfo;

public class MainPageTopFragment extends BaseFragment {

    private View rootView;

    private GridView enjoyGrid;

    public HeadlineGallery headlineGallery;

    NeteaseHorizontalScrollView scrollView;

    /**
     * Holds the headline courses from onActivityCreated until onDestroy clears and nulls it.
     */
    public List<CourseInfo> headlines;

    Context context;

    public MainPageTopFragment() {}

    /**
     * Sets the column count to the number of courses so that they all fit in one row. Example: 5
     * courses give 5 columns, then resizeColumns sizes them. A null or empty list returns early,
     * leaving the grid with no adapter and no click listener.
     */
    private void showEnjoyCourses(List courses) {
        int num;
        if (courses == null || (num = courses.size()) <= 0) return;
        enjoyGrid.setNumColumns(num);
        CourseListAdapter adapter = new CourseListAdapter(context, courses);
        enjoyGrid.setAdapter(adapter);
        enjoyGrid.setOnItemClickListener(itemClickListener);
        GridViewHelper.resizeColumns(enjoyGrid);
    }

    private AdapterView.OnItemClickListener itemClickListener = new CoursePlayItemClickListener(
            this);

    /**
     * Only the course's plid is sent, keyed by LoadDetailCourseFragment.PLID_KEY.
     */
    void openCoursePlayer(CourseInfo ci) {
        Intent intent = new Intent(context, VopenPlayActivity.class);
        intent.putExtra(LoadDetailCourseFragment.PLID_KEY, ci.plid);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VopenApplication application = (VopenApplication) getActivity().getApplication();
        // A null result is replaced with an empty list, so the gallery adapter always receives a
        // list.
        headlines = application.getCourseList().filterCourses(null, null, "头图");
        if (headlines == null) {
            headlines = new ArrayList();
        }
        // Unlike the headlines, a null result here is passed on and makes showEnjoyCourses return
        // early.
        List enjoyList = application.getCourseList().filterCourses(null, null, "最热");
        showEnjoyCourses(enjoyList);
        // The selection listener is attached even when the grid got no adapter.
        enjoyGrid.setOnItemSelectedListener(new MainPageGridSelectListener(this));
        HeadlineGalleryAdapter adapter = new HeadlineGalleryAdapter(context, headlines);
        headlineGallery.setAdapter(adapter);
        headlineGallery.setOnItemClickListener(new MainPageItemClickListener(this));

        View headlinesOnlineBtn = rootView.findViewById(R.id.headline_play_imgbtn);
        headlinesOnlineBtn.setOnClickListener(new MainPageClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_main_page_top, null);
        enjoyGrid = (GridView) rootView.findViewById(R.id.grid_enjoy_course_listview);

        headlineGallery = (HeadlineGallery) rootView.findViewById(R.id.grall_head_line_gallery);
        scrollView = (NeteaseHorizontalScrollView) rootView.findViewById(R.id.main_page_top_hori_scrollview);
        // In key-navigation builds, the gallery itself takes focus and shows a focus border. Its
        // children are blocked from focus, and key events go to MainPageKeyListener.
        if (ChannelConfig.isKeyNavigation()) {
            headlineGallery.setFocusable(true);
            headlineGallery.setBackgroundResource(R.drawable.focus_border_half_trans_bg);
            headlineGallery.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            headlineGallery.setOnKeyListener(new MainPageKeyListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Auto-play is stopped before the reference is dropped.
        if (headlineGallery != null) {
            headlineGallery.stopAutoPlay();
            headlineGallery = null;
        }
        if (headlines != null) {
            headlines.clear();
            headlines = null;
        }
    }
}

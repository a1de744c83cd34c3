/*
 * Shows the course types from R.array.course_type as a list on the left of the main page. The
 * selected type starts as the first entry. A click marks the row in the adapter and tells the home
 * page fragment whether row 0 was chosen. For any later row, it forwards the type name to the
 * registered TextListCallback. Each selection logs a COURSE_TYPE_CLICK statistics event. onCreate
 * must load the types before onActivityCreated builds the adapter from them.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.util.activity.BaseListFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.callback.TextListCallback;
import common.log.Logger;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenMainActivity;
import com.netease.vopen.tablet.adapter.LeftPageAdapter;

import stats.StatisticsHelper;

public class MainPageLeftFragment extends BaseListFragment {

    private static final String TAG = "MainPageLeftFragment";
    private static final String COURSE_TYPE_TAG_KEY = "course_type_tag";

    private String[] courseTypes;

    private ListView listView;

    private String selectedType;

    private VopenMainActivity activity;

    private View rootView;

    private TextListCallback changeListener;

    VopenApplication app;

    public MainPageLeftFragment() {}

    /**
     * The new listener receives the current selection before it is stored, so it starts in sync. A
     * null argument fails at that call.
     */
    public void setChangeListener(TextListCallback changeListener) {
        Logger.info(TAG, "setChangeListener mOnChangeListener is " + changeListener);
        changeListener.onText(selectedType);
        this.changeListener = changeListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (VopenMainActivity) getActivity();
        app = (VopenApplication) getActivity().getApplication();
        listView = this.getListView();
        LeftPageAdapter adapter = new LeftPageAdapter(getActivity(), courseTypes);
        listView.setAdapter(adapter);
        Logger.info(TAG, "onActivityCreated");
        // The initial event uses the same fixed label as a click on row 0.
        StatisticsHelper.onEvent(activity.getApplicationContext(), "COURSE_TYPE_CLICK", "最热");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseTypes = getResources().getStringArray(R.array.course_type);
        // Requires the resource array to have at least one entry.
        selectedType = courseTypes[0];
        Logger.info(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_page_left, null);
        return rootView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        v.setEnabled(false);
        LeftPageAdapter adapter = (LeftPageAdapter) listView.getAdapter();
        adapter.setSelectedTag(courseTypes[position]);
        adapter.notifyDataSetChanged();
        // true only for row 0. If the home page fragment is not found under its tag, the switch is
        // skipped.
        HomePageFragment fragment = (HomePageFragment) getFragmentManager().findFragmentByTag("vopen_home_page_fragment_tag");
        if (fragment != null) {
            fragment.changeFragment(position == 0);
        }

        // Updated before the early return, so a listener registered later still receives the
        // latest type.
        selectedType = courseTypes[position];

        // Example: position 0 logs the fixed label and sends no text. Position 3 with a listener
        // sends courseTypes[3] and logs that name. With no listener, every click logs the fixed
        // label.
        if (changeListener == null || position <= 0) {
            StatisticsHelper.onEvent(activity.getApplicationContext(), "COURSE_TYPE_CLICK", "最热");
            return;
        }

        changeListener.onText(selectedType);
        StatisticsHelper.onEvent(activity.getApplicationContext(), "COURSE_TYPE_CLICK", selectedType);
    }

}

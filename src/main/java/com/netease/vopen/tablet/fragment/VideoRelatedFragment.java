/*
 * Lists the courses related to the one playing in the enclosing VopenPlayActivity and plays the
 * one the user picks. Once the activity is created, the current course is looked up in the app's
 * course list. A non-empty result fills the list view with an adapter and click listener;
 * otherwise the no-data layout is shown. As a detail-load callback, a loaded course starts
 * VopenPlayActivity with it, and a failure shows a dialog only when the network is down.
 */
package com.netease.vopen.tablet.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import vopen.util.DeviceUtils;
import common.log.Logger;

import com.netease.util.activity.BaseFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.adapter.RelatedCourseAdapter;

import java.util.List;

import vopen.response.CourseInfo;

public class VideoRelatedFragment extends BaseFragment implements
        LoadDetailCallback {

    private ListView listView;
    private RelatedCourseAdapter adapter;
    FragmentManager fragmentManager;
    /**
     * Set to this in onActivityCreated; the callbacks reach the activity through it, so they rely
     * on that step having run.
     */
    VideoRelatedFragment relatedFragment;

    private View noDataLayout;

    /**
     * Builds a new adapter on each call, replacing any earlier one; a null list throws at the log
     * line.
     */
    public void showRelatedList(List<CourseInfo> relatedCourseList) {
        Logger.info("VideoRelatedFragment", " size = "
                + relatedCourseList.size());
        adapter = new RelatedCourseAdapter(getActivity(), relatedCourseList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RelatedCourseItemClickListener(
                this));
    }

    @Override
    public void onDetailLoaded(CourseInfo detailCourse) {
        Intent intent = new Intent(relatedFragment.getActivity(),
                VopenPlayActivity.class);
        // With CLEAR_TOP, activities above an existing VopenPlayActivity in the task are closed
        // instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("vopen_video_detail", detailCourse);
        startActivity(intent);
    }

    @Override
    public void onLoadFailed() {
        // When connected, the failure is silent; the dialog can't be cancelled, so the user must
        // press confirm.
        if (!DeviceUtils.isNetworkConnected(relatedFragment.getActivity())){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(relatedFragment.getActivity())
                    .setPositiveButton(R.string.confirm, new NoopDialogClickListener(this))
                    .setMessage(R.string.msg_net_unavailable)
                    .setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public void onLoadRetry() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentManager = getFragmentManager();
        relatedFragment = this;
        // The cast requires the host to be VopenPlayActivity; any other host throws
        // ClassCastException.
        CourseInfo currentCourse = ((VopenPlayActivity) getActivity())
                .getCourseInfo();
        VopenApplication app = (VopenApplication) getActivity()
                .getApplication();
        List<CourseInfo> relatedCourseList = app.getCourseList().getRelatedCourses(currentCourse);
        if (relatedCourseList != null && relatedCourseList.size() > 0) {
            showRelatedList(relatedCourseList);
        } else {
            // noDataLayout is set in onCreateView, which runs before this method; the check covers
            // a layout without that view.
            if (noDataLayout != null) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_related,
                container, false);
        // The views are looked up here so that onActivityCreated can fill or reveal them.
        listView = (ListView) rootView.findViewById(R.id.relative_listview);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}

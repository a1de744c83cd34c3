/*
 * Shows a grid of every episode of the course open in VopenPlayActivity, used to pick an episode.
 * On attach, the host activity is taken as the VideoSelectionCallback. onCreate registers a
 * receiver for the PLAY_COURSE_ITEM action, limited by the activity's permission.
 * onActivityCreated shows the host's course if it is loaded. Item clicks and broadcasts are
 * handled by separate classes given this fragment. selectEpisode and updateSelection move the
 * highlighted cell and forward the pick to the listener.
 */
package com.netease.vopen.tablet.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.netease.util.activity.BaseFragment;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.adapter.AllCourseAdapter;
import vopen.db.PlayRecord;

import vopen.response.CourseInfo;

public class VideoAllCourseFragment extends BaseFragment {

	private GridView courseGrid;

	private VideoSelectionCallback listener;

	private VideoAllCourseReceiver receiver;

	VideoAllCourseFragment self;

	private void bindViews(View root) {
		courseGrid = (GridView) root.findViewById(R.id.all_course_gridview);
	}

	final void selectEpisode(String videoUrl, String plid, int index, String subtitle,
			String language, String title) {
		// The episode index is 1-based and grid positions are 0-based: index 1 maps to position 0.
		int position = index - 1;
		AllCourseAdapter adapter = (AllCourseAdapter) courseGrid.getAdapter();
		adapter.setPlayingPosition(position);
		courseGrid.setSelection(position);

		// No play record is passed for an episode chosen this way.
		updateSelection(videoUrl, plid, index, subtitle, language, title, null);
	}

	final void updateSelection(String videoUrl, String plid, int index,
			String subtitle, String language, String title,
			PlayRecord playRecord) {
		// The three calls always go in this order; with a null listener the pick is dropped
		// entirely.
		if (listener != null) {
			listener.onVideoSelected(videoUrl, index, plid, playRecord);
			listener.onCourseSelected(index, subtitle, language, title);
			listener.onEditModeChanged(true);
		}
	}

	private void loadCurrentCourse() {
		VopenPlayActivity activity = (VopenPlayActivity) getActivity();
		CourseInfo cInfo = activity.getCourseInfo();
		if (cInfo != null) {
			showCourse(cInfo);
		}
	}

	public final VideoSelectionCallback getListener() {
		return listener;
	}

	public void setListener(VideoSelectionCallback listener) {
		this.listener = listener;
	}

	public void showCourse(CourseInfo cInfo) {
		// Uses the same 1-based conversion: playIndex 4 highlights and scrolls to cell 3.
		int position = cInfo.playIndex - 1;
		String plid = cInfo.plid;
		AllCourseAdapter adapter = new AllCourseAdapter(getActivity(),
				cInfo.videoList, position, plid, cInfo.translatedCount);
		courseGrid.setAdapter(adapter);
		courseGrid.setSelection(position);
		courseGrid.setOnItemClickListener(new VideoAllCourseItemClickListener(
				this, adapter, cInfo));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCurrentCourse();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement the callback, the stack trace is printed, listener stays
		// null and selections are ignored.
		try {
			listener = (VideoSelectionCallback) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		receiver = new VideoAllCourseReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("PLAY_COURSE_ITEM");
		// Only senders holding VopenPlayActivity.PERMISSION_PLAY_COURSE_ITEM reach this receiver.
		self.getActivity().registerReceiver(receiver, filter,
				VopenPlayActivity.PERMISSION_PLAY_COURSE_ITEM, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_video_all_course,
				container, false);
		bindViews(root);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (receiver != null) {
			// onDestroy runs before onDetach, so the activity is still available for the
			// unregister.
			self.getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}

/*
 * Shows a course's details and the currently playing item inside the play screen. onCreateView
 * inflates the layout and binds the text views, and those views must exist before either show
 * method runs. showCourseInfo fills every field from a CourseInfo and its current video, and it
 * stores the course name. showPlayingItem later rewrites only the title, subtitle and language for
 * another item, reusing that stored name. refreshCourse pulls the CourseInfo from the hosting
 * VopenPlayActivity and hands it to showCourseInfo.
 */
package com.netease.vopen.tablet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.log.Logger;

import com.netease.util.activity.BaseFragment;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

// 视频课程介绍页面
public class VideoDescFragment extends BaseFragment {

    private static final String TAG = "VideoDescFragment";
    /**
     * matches() must cover the whole name, so "第12课" matches, while "第12课 导论" does not because it
     * does not end in 课 or 集.
     */
    private static final String EPISODE_NAME_PATTERN = "^第.+(课|集)$";

    private VideoDescFragment fragment;

    /**
     * This stays empty until showCourseInfo runs, so an earlier showPlayingItem call yields a
     * title that starts with a space.
     */
    private String courseName = "";

    private TextView titleView;
    private TextView countView;
    private TextView translateCountView;
    private TextView instructorView;
    private TextView typeView;
    private TextView subtitleView;
    private TextView languageView;
    private TextView descView;

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.video_desc_course_title);
        countView = (TextView) view.findViewById(R.id.video_desc_course_count);
        translateCountView = (TextView) view.findViewById(R.id.video_desc_course_translate_count);
        instructorView = (TextView) view.findViewById(R.id.video_desc_course_instructor);
        typeView = (TextView) view.findViewById(R.id.video_desc_course_type);
        subtitleView = (TextView) view.findViewById(R.id.video_desc_course_subtitle);
        languageView = (TextView) view.findViewById(R.id.video_desc_course_language);
        descView = (TextView) view.findViewById(R.id.video_desc_course_desc);
    }

    private void setTextFromResource(TextView textView, int id, String text) {
        // The resource is treated as a format string, with text as its single argument.
        textView.setText(fragment.getString(id, text));
    }

    // True for generic item names like "第3课" / "第3集", which add nothing to the item number
    private boolean isEpisodeName(String name) {
        Pattern pattern = Pattern.compile(EPISODE_NAME_PATTERN);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public void refreshCourse() {
        // The host must be a VopenPlayActivity or the cast throws. A null CourseInfo leaves every
        // view unchanged.
        CourseInfo courseInfo = ((VopenPlayActivity) getActivity()).getCourseInfo();
        if (courseInfo != null) {
            showCourseInfo(courseInfo);
        }
    }

    /**
     * Counts, instructor, type and description keep whatever showCourseInfo last set.
     */
    public void showPlayingItem(int index, String subtitle, String language, String title) {
        String itemNumber = getActivity().getString(R.string.str_course_item, index);
        if (isEpisodeName(title)) {
            titleView.setText(courseName + " " + itemNumber);
        } else {
            titleView.setText(courseName + " " + itemNumber + " " + title);
        }
        setTextFromResource(subtitleView, R.string.video_desc_course_subtitle, subtitle);
        setTextFromResource(languageView, R.string.video_desc_course_language, language);
    }

    public void showCourseInfo(CourseInfo courseInfo) {
        // A null or empty video list skips everything, so the views keep their previous contents.
        if (courseInfo != null && courseInfo.videoList != null && courseInfo.videoList.size() > 0) {
            // playIndex is 1-based, hence the get(playIndex - 1) below. A value past the end is
            // clamped to the last item, so with 3 videos and playIndex 5 it becomes 3 and reads
            // index 2.
            if (courseInfo.playIndex > courseInfo.videoList.size()) {
                courseInfo.playIndex = courseInfo.videoList.size();
            }
            VideoInfo firstVideo = courseInfo.videoList.get(courseInfo.playIndex - 1);

            courseName = courseInfo.title;
            // A single-item course shows just the course name, with no item number or item title.
            if (courseInfo.totalCount == 1) {
                titleView.setText(courseName);
            } else {
                String itemName = firstVideo.title;
                String itemNumber = getActivity().getString(R.string.str_course_item, courseInfo.playIndex);
                // For example, the course "Algorithms" at item 2 named "第2课" shows only the name
                // plus the formatted item number. An item named "Sorting" is appended after the
                // number.
                if (isEpisodeName(itemName)) {
                    titleView.setText(courseName + " " + itemNumber);
                } else {
                    titleView.setText(courseName + " " + itemNumber + " " + itemName);
                }
            }
            setTextFromResource(countView, R.string.video_desc_course_count, String.valueOf(courseInfo.totalCount));
            setTextFromResource(translateCountView, R.string.video_desc_course_translate_count, String.valueOf(courseInfo.translatedCount));
            setTextFromResource(instructorView, R.string.video_desc_course_instructor, courseInfo.instructor);
            setTextFromResource(typeView, R.string.video_desc_course_type, courseInfo.type);
            setTextFromResource(subtitleView, R.string.video_desc_course_subtitle, firstVideo.subtitle);
            setTextFromResource(languageView, R.string.video_desc_course_language, firstVideo.language);
            // The description is parsed as HTML, so any markup in it is rendered rather than shown
            // as raw tags.
            descView.setText(Html.fromHtml(courseInfo.description));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log(TAG, "Fragment onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log(TAG, "Fragment onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "Fragment onCreate");
        // setTextFromResource resolves strings through this reference, so it is usable only after
        // onCreate.
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(TAG, "Fragment onCreateView");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View viewGroup = inflater.inflate(R.layout.fragment_video_desc, container, false);
        bindViews(viewGroup);
        return viewGroup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "Fragment onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(TAG, "Fragment onDetach");
    }

}

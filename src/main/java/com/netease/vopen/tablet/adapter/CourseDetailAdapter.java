/*
 * Shows a course's videos as CourseButton items, each labelled with its padded number, filled to
 * its play progress and given a click listener that starts playback. The activity and courseId
 * fields are package-visible because CourseItemClickListener reads them to query play records and
 * launch the player.
 */
package com.netease.vopen.tablet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.CourseButton;

import java.util.List;

import vopen.response.VideoInfo;

public class CourseDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List videos;
    SherlockFragmentActivity activity;
    String courseId;

    public CourseDetailAdapter(Activity context, List videos, String courseId) {
        inflater = LayoutInflater.from(context);
        this.videos = videos;
        // The context must be a SherlockFragmentActivity, or this cast throws ClassCastException.
        this.activity = (SherlockFragmentActivity) context;
        this.courseId = courseId;
    }

    public void setVideos(List videos) {
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_detail_item, null);
            CourseItemHolder holder = new CourseItemHolder(this);
            // The root of the inflated layout is itself the CourseButton.
            holder.button = (CourseButton) convertView;
            convertView.setTag(holder);
        }
        CourseItemHolder holder = (CourseItemHolder) convertView.getTag();
        VideoInfo video = (VideoInfo) getItem(position);
        String number;
        if (video.number < 10) {
            number = "0" + video.number;
        } else {
            number = String.valueOf(video.number);
        }
        String num = activity.getResources().getString(R.string.str_course_item, number);
        holder.button.setText(num);
        holder.button.setTextColor(0xFF4E3314);
        // Integer division: a playPosition of 300000 with a duration of 600 gives 300000 / 6000 =
        // 50.
        int percent = video.playPosition / (video.duration * 10);
        // A started video whose value falls below 5 is raised to 5 so that some progress shows; an
        // unstarted video stays at 0.
        if (percent < 5 && video.playPosition > 0) {
            percent = 5;
        }
        holder.button.setPercent(percent);
        // A new listener on each bind ties the button to the video now at this position, since
        // recycled buttons move between videos.
        holder.button.setOnClickListener(new CourseItemClickListener(this, video));

        return convertView;
    }
}

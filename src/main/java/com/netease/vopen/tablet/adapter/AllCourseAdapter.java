/*
 * Binds a list of VideoInfo entries to rows that show a thumbnail, duration, lesson number, a
 * saved-progress bar and a translation mark, and gives one row a "playing" style. The caller
 * passes the list, the playing position, a course key and a cutoff index to the constructor.
 * getView looks up each video's stored play position in DownloadDao by course key and video
 * number. setPlayingPosition moves the playing style to another row. Rows are recycled through an
 * AllCourseHolder kept as the view tag.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.util.StringUtils;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

import vopen.db.DownloadDao;
import vopen.response.VideoInfo;

/**
 * 课程列表
 *
 */
public class AllCourseAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List courses;

    // 正在播放的课程在整个列表中的位置
    private int playingPosition;

    /**
     * Passed with each video number to DownloadDao to find that video's saved play position.
     */
    private String courseKey;

    // 位置小于该值的课程显示翻译标记
    private int maxVisibleIndex;

    private int thumbWidth, thumbHeight;

    public AllCourseAdapter(Context context, List courses, int playingPosition, String courseKey,
            int maxVisibleIndex) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.courses = courses;
        this.playingPosition = playingPosition;
        this.courseKey = courseKey;
        this.maxVisibleIndex = maxVisibleIndex;

        Resources res = context.getResources();
        thumbWidth = (int)res.getDimension(R.dimen.all_course_item_img_width);
        thumbHeight = (int)res.getDimension(R.dimen.all_course_item_img_height);
    }

    public int getPlayingPosition() {
        return this.playingPosition;
    }

    /**
     * A redraw is requested only when the new position differs from the current one; passing the
     * same position just reassigns it.
     */
    public void setPlayingPosition(int position) {
        if (playingPosition != position) {
            notifyDataSetChanged();
        }
        playingPosition = position;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given. Its child views are looked up
        // once and cached in a holder stored as the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_all_course_item, null);
            AllCourseHolder holder = new AllCourseHolder();
            holder.thumbnailLayout = convertView.findViewById(R.id.course_thumbnail_layout);
            holder.thumbnail = (LoadingImageView)convertView.findViewById(R.id.course_thumbnail);
            holder.durationView = (TextView)convertView.findViewById(R.id.course_duration);
            holder.courseNumView = (TextView)convertView.findViewById(R.id.course_num);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.course_progress);
            // The bar runs from 0 to 1000, matching the per-thousand ratio computed in getView.
            holder.progressBar.setMax(1000);
            holder.translateFlag = (ImageView)convertView.findViewById(R.id.course_translate_flag);
            holder.playNowIcon = (ImageView)convertView.findViewById(R.id.video_play_now);

            convertView.setTag(holder);
        }
        AllCourseHolder holder = (AllCourseHolder)convertView.getTag();

        VideoInfo videoInfo = (VideoInfo)getItem(position);
        // Multiplying by 1000L makes the arithmetic long. The scaled value feeds both the progress
        // ratio and the duration text.
        long duration = videoInfo.duration * 1000L;

        int playingPostion = getPlayingPosition();
        long savedSecond = DownloadDao.getPlayPosition(context, courseKey, videoInfo.number);
        // Stored position over scaled duration, in thousandths. For example, a duration of 600
        // becomes 600000, and a stored 300000 gives 300000*1000/600000 = 500, a half-full bar. A
        // duration of zero or less yields 0 instead of dividing.
        long savedProgress = duration > 0 ? savedSecond * 1000 / duration : 0;
        holder.progressBar.setProgress((int)savedProgress);
        // Shown only for rows that have saved progress and are not playing. INVISIBLE rather than
        // GONE keeps the bar's space in the layout.
        if (savedProgress > 0 && position != playingPostion) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // Both branches set all four styled views, because a recycled row may still carry the
        // other style.
        if (position != playingPostion) {
            holder.thumbnail.setPlaceholder(R.drawable.video_all_course_item_loading);
            holder.playNowIcon.setVisibility(View.GONE);
            holder.durationView.setVisibility(View.VISIBLE);
            holder.thumbnailLayout.setBackgroundResource(R.drawable.video_all_course_item_bg);
        } else {
            holder.thumbnail.setPlaceholder(R.drawable.video_all_course_item_playing_loading);
            holder.playNowIcon.setVisibility(View.VISIBLE);
            holder.durationView.setVisibility(View.INVISIBLE);
            holder.thumbnailLayout.setBackgroundResource(R.drawable.video_all_course_item_playing_bg);
        }
        holder.thumbnail.loadWithSize(videoInfo.imageUrl, thumbWidth, thumbHeight);
        holder.durationView.setText(StringUtils.formatDuration((int)duration));
        holder.courseNumView.setText(context.getString(R.string.str_course_item, videoInfo.number));

        // Rows below maxVisibleIndex show the mark. With 3, rows 0 to 2 show it and row 3 onward
        // hide it; a value of 0 or less hides it on every row.
        if (position > maxVisibleIndex - 1) {
            holder.translateFlag.setVisibility(View.GONE);
        } else {
            holder.translateFlag.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}

/*
 * Binds CourseInfo items to related-course rows that show an image, the title, total and
 * translated counts, and a description. Rows are recycled through a RelatedCourseHolder kept as
 * the view tag, so each call only refills the views. The image loads through load, without the
 * target size used by the poster adapters.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

import vopen.response.CourseInfo;

/**
 * 相关课程
 * 
 */
public class RelatedCourseAdapter extends BaseAdapter {

    private Context context;

    private List items;

    private LayoutInflater inflater;

    public RelatedCourseAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Inserts one value into a string resource. getView uses it for both counts, after turning
     * them into text with String.valueOf.
     */
    private void setFormattedText(TextView textView, int resId, String text) {
        textView.setText(context.getString(resId, text));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are found only for newly inflated rows; recycled rows reuse the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_related_course_item, null);
            RelatedCourseHolder holder = new RelatedCourseHolder();
            holder.thumbnail = (LoadingImageView)convertView
                    .findViewById(R.id.related_course_thumbnail);
            holder.titleView = (TextView)convertView.findViewById(R.id.related_course_title);
            holder.countView = (TextView)convertView.findViewById(R.id.related_course_count);
            holder.translateCountView = (TextView)convertView
                    .findViewById(R.id.related_course_translate_count);
            holder.descView = (TextView)convertView.findViewById(R.id.related_course_desc);

            convertView.setTag(holder);
        }

        RelatedCourseHolder holder = (RelatedCourseHolder)convertView.getTag();
        CourseInfo courseInfo = (CourseInfo)getItem(position);
        // Every view is filled on each call, so a recycled row keeps no text or image request from
        // a previous course.
        holder.thumbnail.load(courseInfo.imageUrl);
        holder.titleView.setText(courseInfo.title);
        setFormattedText(holder.countView, R.string.video_desc_course_count,
                String.valueOf(courseInfo.totalCount));
        setFormattedText(holder.translateCountView, R.string.video_desc_course_translate_count,
                String.valueOf(courseInfo.translatedCount));
        holder.descView.setText(courseInfo.description);

        return convertView;
    }
}

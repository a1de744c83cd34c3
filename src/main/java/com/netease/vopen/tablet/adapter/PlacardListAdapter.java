/*
 * Renders CourseInfo items in the same poster layout used by PlacardCourseAdapter: an image at the
 * base thumbnail size, the title, and a translation line. Cells are recycled through a
 * PlacardListHolder that keeps a reference to this adapter. The title view carries its CourseInfo
 * as the tag.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

import vopen.response.CourseInfo;

/**
 * 课程列表，显示样式为“海报”
 * 
 */
public class PlacardListAdapter extends CourseBaseAdapter {

    public PlacardListAdapter(Context context, List list) {
        super(context, list);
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.placard_layout_item, null);
            // The holder is built with this adapter, so it keeps a reference back to its owner.
            PlacardListHolder holder = new PlacardListHolder(this);

            holder.titleView = (TextView)convertView.findViewById(R.id.text_course_title);
            holder.subtitleView = (TextView)convertView
                    .findViewById(R.id.text_course_translate_nums);

            holder.imageView = (LoadingImageView)convertView.findViewById(R.id.img_course_imgage);

            convertView.setTag(holder);
        }
        PlacardListHolder holder = (PlacardListHolder)convertView.getTag();
        CourseInfo course = (CourseInfo)getItem(position);

        // Loads at the size read by CourseBaseAdapter from dimension resources.
        holder.imageView.loadWithSize(course.imageUrl, itemWidth, itemHeight);

        String title = course.title;
        holder.titleView.setText(title);
        holder.titleView.setTag(course);

        String translate = null;
        // Differing counts produce a text with total and translated numbers, for example 20 and
        // 12. Equal counts produce a finish text with only the total.
        if (course.totalCount != course.translatedCount) {
            translate = context.getResources().getString(R.string.str_course_translate_flag,
                    course.totalCount, course.translatedCount);
        } else {
            translate = context.getResources().getString(R.string.str_course_translate_finish,
                    course.totalCount);
        }
        holder.subtitleView.setText(translate);

        return convertView;
    }
}

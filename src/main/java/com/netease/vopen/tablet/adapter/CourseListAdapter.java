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
 * Binds CourseInfo entries to course rows; the list is used as given, so it must be non-null and
 * hold only CourseInfo.
 */
public class CourseListAdapter extends BaseAdapter {

    // layout inflater
    public LayoutInflater inflater;
    // this list hold the data of course
    public List courses;
    // the context
    public Context context;
    public int itemWidth;
    public int itemHeight;

    public CourseListAdapter(Context context, List l) {
        inflater = LayoutInflater.from(context);
        courses = l;
        this.context = context;
        
        // getDimension returns pixels as a float and the cast drops the fraction; both sizes are
        // read once and reused for every thumbnail.
        itemWidth = (int) this.context.getResources().getDimension(R.dimen.list_item_img_width);
        itemHeight = (int) this.context.getResources().getDimension(R.dimen.list_item_img_height);
        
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
        // Views are recycled, so the holder is built and stored in the tag only on a fresh
        // inflate; reused views keep their holder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.enjoy_course_item, null);
            ItemViewHolder holder = new ItemViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_course_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.text_course_translate_nums);
            holder.thumbnail = (LoadingImageView) convertView.findViewById(R.id.img_course_imgage);

            convertView.setTag(holder);
        }

        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        CourseInfo course = (CourseInfo) getItem(position);

        holder.thumbnail.loadWithSize(course.imageUrl, this.itemWidth, this.itemHeight);
        holder.thumbnail.setTag(course.plid);

        String title = course.title;
        holder.titleView.setText(title);
        holder.titleView.setTag(course);

        int translatedCount = course.translatedCount;
        int totalCount = course.totalCount;
        String subtitle;
        // Partly translated shows total then translated count, in that argument order; fully
        // translated shows one count.
        if (translatedCount != totalCount) {
            subtitle = context.getResources().getString(R.string.str_course_translate_flag, totalCount, translatedCount);
        } else {
            subtitle = context.getResources().getString(R.string.str_course_translate_finish, translatedCount);
        }
        holder.subtitleView.setText(subtitle);

        return convertView;
    }
}

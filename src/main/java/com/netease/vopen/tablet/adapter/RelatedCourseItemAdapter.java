/*
 * Binds a list of BaseCourseInfo entries to list rows, one row per entry. Each row is inflated
 * once and its child views are cached in a ViewHolder kept as the row's tag, so recycled rows skip
 * the lookups. getView then fills the thumbnail, title, two counts formatted through string
 * resources, and the description.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.log.Logger;
import com.netease.vopen.model.BaseCourseInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

public class RelatedCourseItemAdapter extends BaseAdapter {

    /**
     * The list passed to the constructor is kept as given, so changes made to that list show up on
     * the next getView.
     */
    private List<BaseCourseInfo> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public RelatedCourseItemAdapter(Context context, List<BaseCourseInfo> list) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so an id follows the slot, not the course, when the list
        // changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for reuse, so one is inflated and its child
        // views are found once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.video_related_course_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mThumbnail = (LoadingImageView) convertView.findViewById(R.id.related_course_thumbnail);
            holder.mTitle = (TextView)convertView.findViewById(R.id.related_course_title);
            holder.mCount = (TextView)convertView.findViewById(R.id.related_course_count);
            holder.mTranslateCount = (TextView)convertView.findViewById(R.id.related_course_translate_count);
            holder.mDesc = (TextView)convertView.findViewById(R.id.related_course_desc);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag for new and reused rows alike, so the binding code
        // below runs on one path.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        BaseCourseInfo info = (BaseCourseInfo) getItem(position);
        holder.mThumbnail.setLoadingDrawable(info.mImg);
        holder.mTitle.setText(info.mTitle);
        // The count is turned into a string and put into the resource format; for example, a play
        // count of 12 is passed as "12".
        setComplexText(holder.mCount,R.string.video_desc_course_count, String.valueOf(info.mPlaycount));
        setComplexText(holder.mTranslateCount,R.string.video_desc_course_translate_count, String.valueOf(info.mUpdatePlaycount));
        Logger.e("info.mDescriptioin " + info.mDescriptioin);
        holder.mDesc.setText(info.mDescriptioin);
        return convertView;
    }

    private class ViewHolder {
        LoadingImageView mThumbnail;
        TextView mTitle;
        TextView mCount;
        TextView mTranslateCount;
        TextView mDesc;
    }
    
    /**
     * Formats the string resource with a single argument through Context.getString and shows the
     * result in the given view.
     */
    private void setComplexText(TextView tv, int resId, String text) {
        tv.setText(mContext.getString(resId,text));
    }
}

/*
 * Fills each cell of a course list with a thumbnail, a title and a translation-progress line,
 * reusing inflated views through a holder.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.util.PicUtils;
import com.netease.vopen.model.ListItemCourseInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

/**
 * 主页上一个Fragment的适配器
 *
 */
public class EnjoyCourseAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public List<ListItemCourseInfo> mList;
    public Context mContext;
    public String mSizeStr;


    public EnjoyCourseAdapter(Context context, List<ListItemCourseInfo> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mContext = context;
        // The thumbnail size string is built once from the dimension resources and reused for
        // every image request.
        mSizeStr = PicUtils.composeSize((int)context.getResources().getDimension(R.dimen.list_item_img_width), (int)context.getResources().getDimension(R.dimen.list_item_img_height));
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewparent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.enjoy_course_item, null);

            ViewHolder holder = new ViewHolder();

            holder.mTitle = (TextView) convertView.findViewById(R.id.text_course_title);
            holder.mTranslateFalg = (TextView) convertView.findViewById(R.id.text_course_translate_nums);
            holder.mImg = (LoadingImageView) convertView.findViewById(R.id.img_course_imgage);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ListItemCourseInfo itemInfo = (ListItemCourseInfo)getItem(position);

        holder.mImg.setLoadingDrawable(itemInfo.mImg, mSizeStr);
        // The image view keeps the plid and the title view keeps the whole item, so code that
        // holds either view can recover the course.
        holder.mImg.setTag(itemInfo.mPlid);

        String courseName = itemInfo.mTitle;
        holder.mTitle.setText(courseName);
        holder.mTitle.setTag(itemInfo);

        String translateFalg;
        // Differing counts produce the in-progress text with both numbers; for example, 10 and 20
        // are both passed to str_course_translate_flag. Equal counts produce the finished text
        // with just the one count.
        if (itemInfo.mPlaycount != itemInfo.mUpdatePlaycount){
            translateFalg = mContext.getResources().getString(R.string.str_course_translate_flag, itemInfo.mPlaycount, itemInfo.mUpdatePlaycount);
        } else {
            translateFalg = mContext.getResources().getString(R.string.str_course_translate_finish, itemInfo.mPlaycount);
        }

        holder.mTranslateFalg.setText(translateFalg);

        return convertView;
    }

    private class ViewHolder {
        TextView mTitle;
        TextView mTranslateFalg;
        LoadingImageView mImg;
    }

}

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

    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            arg1 = mInflater.inflate(R.layout.video_related_course_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mThumbnail = (LoadingImageView) arg1.findViewById(R.id.related_course_thumbnail);
            holder.mTitle = (TextView)arg1.findViewById(R.id.related_course_title);
            holder.mCount = (TextView)arg1.findViewById(R.id.related_course_count);
            holder.mTranslateCount = (TextView)arg1.findViewById(R.id.related_course_translate_count);
            holder.mDesc = (TextView)arg1.findViewById(R.id.related_course_desc);
            arg1.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) arg1.getTag();
        BaseCourseInfo info = (BaseCourseInfo) getItem(arg0);
        holder.mThumbnail.setLoadingDrawable(info.mImg);
        holder.mTitle.setText(info.mTitle);
        setComplexText(holder.mCount,R.string.video_desc_course_count, String.valueOf(info.mPlaycount));
        setComplexText(holder.mTranslateCount,R.string.video_desc_course_translate_count, String.valueOf(info.mUpdatePlaycount));
        Logger.e("info.mDescriptioin " + info.mDescriptioin);
        holder.mDesc.setText(info.mDescriptioin);
        return arg1;
    }

    private class ViewHolder {
        LoadingImageView mThumbnail;
        TextView mTitle;
        TextView mCount;
        TextView mTranslateCount;
        TextView mDesc;
    }
    
    private void setComplexText(TextView tv, int str, String corpus) {
        tv.setText(mContext.getString(str,corpus));
    }
}

/*
 * Abstract base for course-list adapters. It holds the item list, an inflater, a thumbnail size
 * string worked out once, and a selected position that subclasses can read; subclasses supply
 * getView.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.util.PicUtils;
import com.netease.vopen.model.ListItemCourseInfo;
import com.netease.vopen.tablet.R;

import java.util.List;

/**
 * 针对靠右边海报页面里面的08的抽象适配器
 *
 */
public abstract class PlacardCourseItemAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public List<ListItemCourseInfo> mList;
    public Context mContext;
    public String mSizeStr;
    /**
     * The value -1 means no item is selected. setSelectItem only stores the position and does not
     * redraw anything.
     */
    public int mSelectorPosition = -1;

    public PlacardCourseItemAdapter(Context context, List<ListItemCourseInfo> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mContext = context;
        // Uses the same list_item dimension resources as EnjoyCourseAdapter, so thumbnails are
        // requested at the same size.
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

    public void setSelectItem(int position){
        mSelectorPosition = position;
    }

    public int getSelectItem(){
        return mSelectorPosition;
    }

    @Override
    abstract public View getView(int position, View convertView, ViewGroup parent);
}

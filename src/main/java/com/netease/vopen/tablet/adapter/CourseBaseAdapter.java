/*
 * Serves as the shared base for adapters backed by a plain List. It keeps the inflater, context
 * and items, reads one thumbnail size from dimension resources, and answers count, item and
 * position-as-id, leaving getView to subclasses. It also stores a selected position that starts at
 * -1, meaning none; the shown code only sets and returns it.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.vopen.tablet.R;

import java.util.List;

/**
 * Adapter 基类
 * 
 */
public abstract class CourseBaseAdapter extends BaseAdapter {
    /**
     * Read once in the constructor; subclasses pass these to loadWithSize for each thumbnail.
     */
    public int itemWidth, itemHeight;

    public Context context;

    public LayoutInflater inflater;

    public List items;

    public int selectedPosition = -1;

    public CourseBaseAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;

        Resources res = context.getResources();
        itemWidth = (int)res.getDimension(R.dimen.list_item_img_width);
        itemHeight = (int)res.getDimension(R.dimen.list_item_img_height);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
    abstract public View getView(int position, View convertView, ViewGroup parent);
}

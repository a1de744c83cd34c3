/*
 * Lists category tag strings from a fixed array, one text row each. The row whose text equals the
 * selected tag is disabled, so tapping the current category does nothing. The constructor sets a
 * literal default tag, and setSelectedTag replaces it. That call does not refresh the list, so
 * rows update only at their next bind.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

/**
 * 左侧分类标签列表
 *
 */
public class LeftPageAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context context;

    /**
     * Each entry is both the row text and the value compared with selectedTag.
     */
    private String[] tags;

    // 默认选中“热门”
    private String selectedTag;

    public LeftPageAdapter(Context context, String[] tags) {
        inflater = LayoutInflater.from(context);
        this.tags = tags;
        this.context = context;
        selectedTag = "热门";
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    @Override
    public int getCount() {
        return tags.length;
    }

    @Override
    public Object getItem(int position) {
        return tags[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.left_page_list_item, null);
            LeftPageHolder holder = new LeftPageHolder();

            holder.rootView = convertView;
            holder.textView = (TextView)convertView.findViewById(R.id.text_type);
            convertView.setTag(holder);
        }
        LeftPageHolder holder = (LeftPageHolder)convertView.getTag();
        String tag = (String)getItem(position);
        holder.textView.setText(tag);
        // 当前选中的TAG，点击无效
        if (holder.textView.getText().equals(selectedTag)) {
            holder.rootView.setEnabled(false);
        } else {
            holder.rootView.setEnabled(true);
        }

        return convertView;
    }
}

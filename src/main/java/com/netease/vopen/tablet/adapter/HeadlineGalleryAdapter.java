/*
 * Makes a Gallery of headline course images loop. Whenever there are items, getCount reports
 * Integer.MAX_VALUE, and every position is folded back into the real list with modulo.
 * getVirtualPosition maps a real index to a position near the middle of that range, so scrolling
 * can go far in both directions. Each view is a LoadingImageView that shows the course image and
 * carries its CourseInfo as the tag.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

import common.log.Logger;
import vopen.response.CourseInfo;

/**
 * 头条图片的循环滚动
 * 
 */
public class HeadlineGalleryAdapter extends BaseAdapter {

    private Context context;

    private List items;

    public HeadlineGalleryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public int getRealCount() {
        return items.size();
    }

    // For create a virtual should index:
    public int getVirtualPosition(int index) {
        int virtual = index;
        if (virtual >= 0) {
            final int count = getRealCount();
            if (count > 0) {
                virtual = getRealPosition(virtual);
                final int middleIndex = Integer.MAX_VALUE / 2;
                int base = middleIndex - middleIndex % count;
                base += virtual;
                virtual = base;
            }
        }
        return virtual;
    }

    // get pos in the real items
    public int getRealPosition(int pos) {
        int index = pos;

        if (index >= 0) {
            final int count = getRealCount();
            if (count > 0) {
                index = pos % count;
            }
        }

        return index;
    }

    @Override
    public int getCount() {
        int count = getRealCount();
        // An empty list reports 0, so the gallery shows nothing.
        return (count > 0) ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        Logger.log("HeadlineAdapter",
                "getItem mList:" + (items == null ? " mList is null" : items.size())
                        + " position:" + position);
        if (items == null || position > items.size() - 1) {
            position = 0;
        }
        return items.get(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids repeat every count positions because they are the folded index.
        return getRealPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // we deal position ourself:
        position = getRealPosition(position);

        if (getRealCount() == 0) {
            // With no items, no view is produced.
            view = null;
        } else {
            // else, normal case here.
            if (view == null) {
                LoadingImageView imageview = new LoadingImageView(context);
                view = imageview;
                // The placeholder is set only when the view is created; recycled views keep it.
                imageview.setPlaceholder(R.drawable.headline_loading);
            }

            LoadingImageView imageView = (LoadingImageView)view;
            CourseInfo info = (CourseInfo)getItem(position);
            imageView.load(info.imageUrl);
            // The tag lets a click handler read the course from the view.
            imageView.setTag(info);
            // Set on every bind: the image fills the gallery cell and is cropped to it.
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                    Gallery.LayoutParams.FILL_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        return view;
    }
}

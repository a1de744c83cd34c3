/*
 * Caches a row's thumbnail, title and subtitle views along with the CourseListAdapter given at
 * creation.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageView;

class ItemViewHolder {
    LoadingImageView thumbnail;

    TextView titleView;

    TextView subtitleView;

    final CourseListAdapter owner;

    ItemViewHolder(CourseListAdapter owner) {
        this.owner = owner;
    }
}

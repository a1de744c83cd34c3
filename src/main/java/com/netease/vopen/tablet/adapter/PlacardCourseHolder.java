/*
 * Caches the image, title and translation text views of one poster cell.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageView;

class PlacardCourseHolder {
    LoadingImageView thumbnail;

    TextView titleView, translateView;
}

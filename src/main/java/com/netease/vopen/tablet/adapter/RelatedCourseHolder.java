/*
 * Caches the image and four text views of one related-course row.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageView;

class RelatedCourseHolder {
    LoadingImageView thumbnail;

    TextView 

    titleView,
 
    countView,
 
    translateCountView,
 
    descView;
}

/*
 * Caches the child views of one all-course row, so AllCourseAdapter can rebind a recycled row
 * without looking its views up again.
 */
package com.netease.vopen.tablet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageView;

class AllCourseHolder {
    View thumbnailLayout;

    LoadingImageView thumbnail;

    TextView durationView;

    TextView courseNumView;

    ProgressBar progressBar;

    ImageView translateFlag;

    ImageView playNowIcon;
}

/*
 * Caches the check box, thumbnail, title, position text and play button of one play-record row.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageView;

class PlayRecordHolder {
    CheckBox checkBox;

    LoadingImageView thumbnail;

    TextView titleView;

    TextView positionView;

    ImageView playButton;
}

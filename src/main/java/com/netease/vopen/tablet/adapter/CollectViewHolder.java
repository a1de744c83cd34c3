/*
 * Caches the checkbox, image and text views of one collected-course row, found once in newView,
 * together with the adapter that created it.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageView;

class CollectViewHolder {

    CheckBox checkBox;
    LoadingImageView imageView;
    TextView translateNumView;
    TextView titleView;
    TextView playPositionView;

    final CollectCursorAdapter owner;

    CollectViewHolder(CollectCursorAdapter owner) {
        this.owner = owner;
    }
}

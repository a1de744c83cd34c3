package com.netease.vopen.tablet.adapter;

import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageView;

class CourseHolderF {
	LoadingImageView imageView;
	TextView subtitleView;
	TextView titleView;
	final PlacardListAdapter owner;

	CourseHolderF(PlacardListAdapter adapter) {
		this.owner = adapter;
	}
}

/*
 * Caches the image, subtitle and title views of one placard list row, with its owning adapter.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.TextView;

import com.netease.vopen.tablet.view.LoadingImageView;

class PlacardListHolder {
	LoadingImageView imageView;
	TextView subtitleView;
	TextView titleView;
	final PlacardListAdapter owner;

	PlacardListHolder(PlacardListAdapter adapter) {
		this.owner = adapter;
	}
}

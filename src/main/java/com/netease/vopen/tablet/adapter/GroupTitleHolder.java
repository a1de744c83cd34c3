/*
 * Caches the title TextView of one expandable-list group row.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.TextView;

class GroupTitleHolder {
    TextView titleView;
}

/*
 * Routes a pick in either subtitle-size selector to the matching VideoPlayFragment style method,
 * passing the chosen position; clicks from any other view are ignored.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;

import com.netease.vopen.tablet.view.OnGalleryItemClickListener;

class SubtitleSizeListener implements OnGalleryItemClickListener {

    final VideoPlayFragment fragment;

    SubtitleSizeListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, String value) {
        // Views are matched by identity, so the listener must be attached to the fragment's own
        // sub1Selector or sub2Selector objects.
        if (view == fragment.sub1Selector) {
            fragment.applySub1Style(position);
        } else if (view == fragment.sub2Selector) {
            fragment.applySub2Style(position);
        }
    }
}

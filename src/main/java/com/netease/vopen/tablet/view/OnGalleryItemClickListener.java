/*
 * Callback for a gallery item tap, passing the view, its position and a URL.
 */
package com.netease.vopen.tablet.view;

import android.view.View;

public interface OnGalleryItemClickListener {

	public void onItemClick(View view, int position, String url);
}

/*
 * Scrolls the gallery one step, then reposts itself after the auto-scroll delay, so it repeats for
 * as long as it stays queued.
 */
package com.netease.vopen.tablet.view;

class GalleryAutoScrollTask implements Runnable {
	
	final MyGallery gallery;
	
	GalleryAutoScrollTask(MyGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void run() {
		gallery.scrollRight();
        gallery.postDelayed(this, MyGallery.AUTO_SCROLL_DELAY_MS);
	}
}

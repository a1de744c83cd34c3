package vopen.image;

/**
 * Holds a pending load's listener and the target size onResult scales the bitmap to.
 */
class RequestInfo {
	ImageLoadListener callback;	
	int width;
	int height;
	final ImageLoader service;
	public RequestInfo(ImageLoader service, ImageLoadListener callback, int width, int height) {
		this.service = service;
		this.callback = callback;
		this.width = width;
		this.height = height;
	}
}

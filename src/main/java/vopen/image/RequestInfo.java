package vopen.image;

class RequestInfo {
	ImageCallback callback;	
	int width;
	int height;
	final ImageLoader service;
	public RequestInfo(ImageLoader service, ImageCallback callback, int width, int height) {
		this.service = service;
		this.callback = callback;
		this.width = width;
		this.height = height;
	}
}

/*
 * Delivers load outcomes on the looper it is built with, the main looper in ImageLoader: arg1
 * carries the request id, with obj holding the bitmap or arg2 the error code.
 */
package vopen.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageHandler extends Handler {
	
	final ImageLoader service;
	
	ImageHandler(ImageLoader service, Looper looper) {
		super(looper);
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case ImageLoader.MSG_LOADED:
				RequestInfo info = (RequestInfo) service.pendingRequests
				.get(msg.arg1);
		if (info != null) {
			info.callback.onRequestComplete(msg.arg1, (Bitmap) msg.obj);
			// Removing the entry after the callback reports each request once and drops results
			// for ids already cancelled.
			service.pendingRequests.remove(msg.arg1);
		}
		break;
			case ImageLoader.MSG_FAILED:
		info = (RequestInfo) service.pendingRequests.get(msg.arg1);
		if (info != null) {
			info.callback.onRequestFailed(msg.arg1, msg.arg2);
			service.pendingRequests.remove(msg.arg1);
		}
		break;
			default:
				super.handleMessage(msg);
		}
	}

}

/*
 * Callbacks that report an image request's failure code, its loaded bitmap, or a ready bitmap.
 */
package vopen.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onRequestFailed(int requestId, int errorCode);
	void onRequestComplete(int requestId, Bitmap loaded);
	void onBitmapReady(Bitmap loaded);
}

package vopen.image;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onError(int requestId, int errorCode);
	void onLoadedWithId(int requestId, Bitmap loaded);
	void onLoaded(Bitmap loaded);
}

/*
 * Delivers a request's outcome to its ResultListener, tagging each call with the request's type
 * and id; in this base class a stream answer is reported as error 1048583.
 */
package app.net.base;

import app.util.NamedValue;

import java.io.InputStream;

/**
 * A request whose outcome goes to a ResultListener.
 */
public abstract class CallbackRequest extends Request {
	protected int type;
	private ResultListener listener;

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	protected void onStream(InputStream in, NamedValue[] headers) {
		onError(1048583, null);
	}

	protected void onResult(ImageResult result) {
		// The listener must be set before any answer arrives, or this call throws
		// NullPointerException.
		listener.onResult(type, 2097153, getId(), result.result);
	}

	protected void onError(int code, Object error) {
		listener.onError(code, type, getId(), error);
	}
}

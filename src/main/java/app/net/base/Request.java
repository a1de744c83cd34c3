package app.net.base;

import app.net.RequestExecutor;
import app.util.NamedValue;

import java.io.InputStream;

/**
 * A queued request: the queue hands its message to a handler and routes the answer back by id.
 */
public abstract class Request {
	/**
	 * Uses the same counter as transactions, so a request id never equals a transaction id.
	 */
	private final int id = RequestExecutor.next();

	public int getId() {
		return id;
	}

	/** What the queue's handler executes for this request. */
	protected abstract Object getMessage();

	protected abstract void onStream(InputStream in, NamedValue[] headers);

	protected abstract void onResult(ImageResult result);

	protected abstract void onError(int code, Object error);

	public void fail(Exception e) {
		// Any exception reaches onError as code 1048578, with the exception as the error object.
		onError(1048578, e);
	}
}

/*
 * Base for one network exchange. A subclass builds a NetRequest in onTransact and passes it to
 * sendRequest, which adds a user agent, makes this object its response listener and queues it.
 * Answers arrive as onStringResponse or onFailure, become onResponseSuccess, onException or
 * onResponseError, and then the transaction is removed from its queue. Subclasses report outcomes
 * through notifyMessage and notifyError, which the queue ignores after cancel.
 */
package app.framework.transaction;

import app.http.HttpMessage;
import app.net.RequestExecutor;
import app.net.NetRequest;
import app.net.ResponseListener;
import app.util.NamedValue;

import java.io.InputStream;

/**
 * A transaction: builds its request in onTransact, sends it, and reports what the answer means.
 */
public abstract class Transaction implements ResponseListener {
	protected int type;
	/**
	 * Drawn from the same counter as Request ids, so transactions and requests do not share ids
	 * within one process.
	 */
	private final int id = RequestExecutor.next();
	private final RequestQueue requestQueue;
	private NetRequest request;
	private boolean cancelled;

	protected Transaction(RequestQueue requestQueue, int type) {
		this.requestQueue = requestQueue;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		// Set before the request is cancelled, so any message the subclass still reports is
		// dropped by the queue.
		cancelled = true;
		if (request != null)
			request.cancel();
	}

	public abstract void onTransact();

	public abstract void onResponseSuccess(String responseText, NamedValue[] headers);

	public abstract void onResponseError(int responseCode, Object errorMessage);

	public abstract void onException(Exception exception);

	protected void sendRequest(NetRequest netRequest) {
		// Kept so cancel can stop a request already handed to the executor.
		request = netRequest;
		netRequest.addUserAgent();
		netRequest.setListener(this);
		requestQueue.execute(netRequest);
	}

	protected void notifyMessage(int code, int type, int id, Object extras) {
		requestQueue.notify(this, false, code, type, id, extras);
	}

	protected void notifyError(int code, int type, int id, Object extras) {
		requestQueue.notify(this, true, code, type, id, extras);
	}

	public void onStringResponse(int ticket, String body, HttpMessage message) {
		try {
			onResponseSuccess(body, message.getParts());
		} catch (Exception e) {
			onException(e);
		} finally {
			// In finally, so the transaction leaves the queue's table even when onResponseSuccess
			// or onException throws.
			requestQueue.endTransaction(this);
		}
	}

	public void onStreamResponse(int ticket, InputStream in, long contentLength, HttpMessage message) {
	}

	public void onFailure(int ticket, int statusCode, String reason) {
		// transport failures of app.net (6001-6004) and 401 as the transaction error codes
		switch (statusCode) {
		case 401:
			statusCode = 3145733;
			break;
		case 6001:
		case 6002:
		case 6003:
		case 6004:
			// Maps the four transport codes onto consecutive values: 6001 becomes 3145729, 6002
			// becomes 3145730, up to 6004 at 3145732. Any other code passes through unchanged, and
			// errorMessage is null on this path.
			statusCode = 3145729 + statusCode - 6001;
			break;
		}
		onResponseError(statusCode, null);
		requestQueue.endTransaction(this);
	}
}

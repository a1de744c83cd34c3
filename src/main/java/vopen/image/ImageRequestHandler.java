/*
 * Runs queue requests whose message is a NetRequest on a shared RequestExecutor and routes network
 * callbacks back to the queue. Two tables link the sides: pendingIds maps a network ticket id to
 * the queue request id, and pendingTasks maps the queue id back to its NetRequest. Both are
 * changed only while holding the pendingIds lock. Every response, failure or cancel removes both
 * mappings, so a later callback for a ticket no longer present is ignored.
 */
package vopen.image;

import app.http.HttpMessage;
import app.net.RequestExecutor;
import app.net.NetRequest;
import app.net.ResponseListener;
import app.net.base.ImageResult;
import app.net.base.Request;
import app.net.base.RequestHandlerBase;
import app.net.base.RequestQueue;
import app.util.NamedValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ImageRequestHandler extends RequestHandlerBase implements
		ResponseListener {

	Hashtable pendingIds = new Hashtable();
	// the other side mapping
	Hashtable pendingTasks = new Hashtable();
	RequestExecutor executor;

	public ImageRequestHandler(RequestQueue requestQueue, RequestExecutor executor) {
		super(requestQueue);
		this.executor = executor;
	}

	@Override
	public void shutdown() {
		if (executor != null)
			executor.shutdown();
	}

	@Override
	public void onFailure(int ticketId, int statusCode, String reasonPhrase) {
		// map the transport status codes to the image error codes
		switch (statusCode) {
		case 401:
			statusCode = 3145733;
			break;
		case 503:
			statusCode = 1048587;
			break;
		case 6001:
			statusCode = 3145729;
			break;
		case 6002:
			statusCode = 3145730;
			break;
		case 6003:
			statusCode = 3145731;
			break;
		case 6004:
			statusCode = 3145732;
			break;
		case 8001:
			statusCode = 1048583;
			break;
		case 8002:
			statusCode = 1048584;
			break;
		}

		// Codes not listed above pass through unchanged. Only the first callback for a ticket
		// finds its mapping, which is removed from both tables before the error is dispatched.
		synchronized (pendingIds) {
			Integer downloadRequestId = (Integer) pendingIds.remove(new Integer(
					ticketId));
			if (downloadRequestId != null) {
				pendingTasks.remove(downloadRequestId);
				queue
						.dispatchError(downloadRequestId, statusCode,
								reasonPhrase);
			}
		}
	}

	@Override
	public void onStreamResponse(int ticketId, InputStream is, long contentSize,
			HttpMessage respMessage) {
		NamedValue[] respHeads = null;
		// A failure reading the headers is only logged; dispatch goes ahead with null headers.
		try {
			respHeads = respMessage.getParts();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Integer downloadRequestId = null;
		synchronized (pendingIds) {
			Integer key = new Integer(ticketId);
			if (pendingIds.containsKey(key)) {
				downloadRequestId = (Integer) pendingIds.remove(key);
				pendingTasks.remove(downloadRequestId);
			}
		}
		// The stream is dispatched outside the lock, whereas string results are dispatched while
		// it is held.
		if (downloadRequestId != null) {
			queue
					.dispatchStream(downloadRequestId, is, respHeads);
		}
	}

	@Override
	public void onStringResponse(int ticketId, String result,
			HttpMessage respMessage) {
		NamedValue[] respHeads = null;
		try {
			respHeads = respMessage.getParts();
		} catch (IOException e) {
			e.printStackTrace();
		}

		synchronized (pendingIds) {
			Integer key = new Integer(ticketId);
			if (pendingIds.containsKey(key)) {
				Integer downloadRequestId = (Integer) pendingIds.remove(key);
				pendingTasks.remove(downloadRequestId);
				ImageResult r = new ImageResult(queue,
						downloadRequestId, result, respHeads);
				queue.dispatchResult(r);
			}
		}
	}

	public void submitTask(NetRequest req, Request dreq) {
		// Both mappings and the listener are in place before the executor gets the request.
		// Callbacks take the same lock, so one that fires at once still finds its ticket.
		synchronized (pendingIds) {
			Integer downloadRequestId = new Integer(dreq.getId());
			Integer downloadTicket = new Integer(req.getId());
			pendingIds.put(downloadTicket, downloadRequestId);
			pendingTasks.put(downloadRequestId, req);
			req.setListener(this);
			executor.execute(req);
		}
	}

	@Override
	public void cancelTask(Request r) {
		synchronized (pendingIds) {
			Integer downloadRequestId = new Integer(r.getId());
			if (pendingTasks.containsKey(downloadRequestId)) {
				NetRequest t = (NetRequest) pendingTasks.remove(downloadRequestId);
				// Once the ticket is dropped, a response that still arrives for it is discarded.
				t.cancel();
				pendingIds.remove(new Integer(t.getId()));
			}
		}
	}

	@Override
	public void execute(Object msg, Request r) {
		if (msg instanceof NetRequest) {
			NetRequest req = (NetRequest) msg;
			submitTask(req, r);
		} else {
			// Any other message type fails the request with IllegalArgumentException instead of
			// running it.
			r.fail(new IllegalArgumentException());
		}
	}
}

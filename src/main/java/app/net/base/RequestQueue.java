/*
 * Keys each pending request by its id and removes the entry on the first result, stream or error.
 * A request therefore gets at most one answer, and answers for finished or cancelled ids are
 * dropped. Hashtable and Vector synchronize each single call.
 */
package app.net.base;

import app.util.NamedValue;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Pending requests by id; the first handler added executes them, and its answers are routed back to the request.
 */
public class RequestQueue {
	private final Hashtable pending = new Hashtable();
	private final Vector handlers = new Vector();

	public void addHandler(RequestHandlerBase handler) {
		handlers.add(handler);
	}

	/**
	 * At least one handler must be added first, or get(0) throws; a request whose id is already
	 * pending replaces the older entry.
	 */
	public void add(Request r) {
		pending.put(r.getId(), r);
		((RequestHandlerBase) handlers.get(0)).execute(r.getMessage(), r);
	}

	public void cancel(int id) {
		// Removing the entry before cancelTask means any answer that still arrives finds nothing
		// and is ignored.
		Request r = (Request) pending.remove(id);
		if (r != null)
			((RequestHandlerBase) handlers.get(0)).cancelTask(r);
	}

	public void shutdown() {
		// Pending requests are dropped without any callback.
		pending.clear();
		for (int i = 0; i < handlers.size(); i++)
			((RequestHandlerBase) handlers.get(i)).shutdown();
	}

	public void dispatchResult(ImageResult result) {
		Request r = (Request) pending.remove(result.id);
		if (r != null)
			r.onResult(result);
	}

	public void dispatchStream(Integer id, InputStream in, NamedValue[] headers) {
		Request r = (Request) pending.remove(id);
		if (r != null)
			r.onStream(in, headers);
	}

	public void dispatchError(Integer id, int code, String reason) {
		Request r = (Request) pending.remove(id);
		if (r != null)
			r.onError(code, reason);
	}
}

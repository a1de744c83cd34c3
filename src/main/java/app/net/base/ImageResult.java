/*
 * Carries one answer's request id, text and headers to RequestQueue.dispatchResult, which uses the
 * id to find the pending request.
 */
package app.net.base;

import app.util.NamedValue;

public class ImageResult {
	final Integer id;
	final String result;
	final NamedValue[] headers;

	public ImageResult(RequestQueue queue, Integer id, String result, NamedValue[] headers) {
		this.id = id;
		this.result = result;
		this.headers = headers;
	}
}

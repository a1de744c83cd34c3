/*
 * Sends one NetRequest through an Apache HttpClient and turns the outcome into exactly one
 * listener callback, or none if the request was cancelled. send sets the request's timeouts on the
 * client, builds a GET or POST with buildRequest, executes it, and routes 2xx answers to a stream
 * or string callback and everything else to onFailure. A RequestLogInterceptor is added to the
 * client once, at construction.
 */
package app.net;

import android.util.Log;

import app.http.HttpResponseMessage;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP client connection. Transport failures reach the listener as status 6001 (unknown host), 6002 (cannot
 * connect), 6003 (timeout) and 6004 (other I/O).
 */
public class HttpConnection {
	final TagLogger logger = new TagLogger("HttpConnection", Log.DEBUG);
	private final DefaultHttpClient client;

	HttpConnection(DefaultHttpClient client) {
		this.client = client;
		client.addRequestInterceptor(new RequestLogInterceptor(this));
	}

	/**
	 * Blocks the calling thread until the response arrives; the body is not read here.
	 */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/**
	 * Shuts down the client's connection manager, so this connection can't send again afterwards.
	 */
	public void close() {
		client.getConnectionManager().shutdown();
	}

	/**
	 * Builds "METHOD URI", then one "Name: value" line per header when withHeaders is set; e.g. a
	 * GET to /a with header Accept: x gives "GET /a\nAccept: x".
	 */
	static String describeRequest(HttpUriRequest request, boolean withHeaders) {
		StringBuilder sb = new StringBuilder(request.getMethod()).append(' ').append(request.getURI());
		if (withHeaders) {
			for (Header header : request.getAllHeaders())
				sb.append('\n').append(header.getName()).append(": ").append(header.getValue());
		}
		return sb.toString();
	}

	void send(NetRequest request) {
		ResponseListener listener = request.getListener();
		int status;
		try {
			// The timeouts go on the client's params before each call, so this request's value
			// replaces the 60000 ms defaults for the call.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), request.getTimeout());
			HttpConnectionParams.setSoTimeout(client.getParams(), request.getTimeout());
			HttpResponse response = execute(buildRequest(request));
			// A request cancelled while it was in flight gets no callback, even when the server
			// answered.
			if (request.isCancelled())
				return;
			status = response.getStatusLine().getStatusCode();
			HttpResponseMessage message = new HttpResponseMessage(request.getUrl(), response);
			HttpEntity entity = response.getEntity();
			// Any status outside 200..299, such as 304 or 404, goes to onFailure with the server's
			// reason phrase.
			if (status < 200 || status >= 300) {
				listener.onFailure(request.getId(), status, response.getStatusLine().getReasonPhrase());
			} else if (request.isCache() && entity != null) {
				listener.onStreamResponse(request.getId(), entity.getContent(), entity.getContentLength(), message);
			} else {
				listener.onStringResponse(request.getId(), entity == null ? "" : EntityUtils.toString(entity, "UTF-8"), message);
			}
			// This return keeps a handled answer out of the failure path below, which runs only
			// after an exception.
			return;
		} catch (UnknownHostException e) {
			status = 6001;
		} catch (ConnectException e) {
			status = 6002;
		} catch (InterruptedIOException e) {
			status = 6003;
		} catch (Exception e) {
			status = 6004;
		}
		// Cancellation is checked again so that a request cancelled during the call gets no
		// failure callback.
		if (!request.isCancelled())
			listener.onFailure(request.getId(), status, null);
	}

	/**
	 * Only POST is recognised; any other method, null included, becomes a GET with no body. For a
	 * POST the body source follows a fixed precedence: a prepared entity, then raw bytes, then a
	 * string sent as UTF-8, then params form-encoded as UTF-8. With none of these set, the POST
	 * has no body.
	 */
	private HttpUriRequest buildRequest(NetRequest request) throws IOException {
		HttpUriRequest httpRequest;
		if (NetRequest.METHOD_POST.equals(request.method)) {
			HttpPost post = new HttpPost(request.url);
			if (request.entity != null) {
				post.setEntity((HttpEntity) request.entity);
			} else if (request.bodyBytes != null) {
				post.setEntity(new ByteArrayEntity(request.bodyBytes));
			} else if (request.body != null) {
				post.setEntity(new StringEntity(request.body, "UTF-8"));
			} else if (request.params != null) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// Each value goes through String.valueOf, so the number 5 is sent as "5"; the
				// field order is the Hashtable's enumeration order.
				for (Enumeration keys = request.params.keys(); keys.hasMoreElements();) {
					String key = (String) keys.nextElement();
					pairs.add(new BasicNameValuePair(key, String.valueOf(request.params.get(key))));
				}
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			}
			httpRequest = post;
		} else {
			httpRequest = new HttpGet(request.url);
		}
		// Headers are added, not set, so a name present in both tables is sent twice.
		addHeaders(httpRequest, request.headers);
		addHeaders(httpRequest, request.getExtraHeaders());
		return httpRequest;
	}

	/**
	 * A null table adds nothing; keys and values must be Strings or the casts throw
	 * ClassCastException.
	 */
	private static void addHeaders(HttpUriRequest httpRequest, Hashtable headers) {
		if (headers == null)
			return;
		for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			httpRequest.addHeader(key, (String) headers.get(key));
		}
	}
}

/*
 * Wraps one received Apache HttpClient response behind the HttpMessage interface, so callers read
 * status, headers and body without touching library types. The status is copied once at
 * construction and can then be overridden. Headers and body are read from the wrapped response on
 * each call, so setHeader and removeHeader change what later reads return. The writer-side methods
 * at the end do nothing or return null.
 */
package app.http;

import app.util.NamedValue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * An HTTP answer as the listeners of app.net see it: status, headers and body of one response.
 */
public class HttpResponseMessage implements HttpMessage {
	private String url;
	private final HttpResponse response;
	private int status;

	public HttpResponseMessage(String url, HttpResponse response) {
		this.url = url;
		this.response = response;
		this.status = response.getStatusLine().getStatusCode();
	}

	/**
	 * Index i follows the order of getAllHeaders; an index below 0 or at or past getPartCount
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String getHeaderName(int i) {
		return response.getAllHeaders()[i].getName();
	}

	public String getHeaderValue(int i) {
		return response.getAllHeaders()[i].getValue();
	}

	/**
	 * Only the first header with that name counts; the result is null when the name is absent.
	 */
	public String getHeader(String headerName) {
		Header header = response.getFirstHeader(headerName);
		return header == null ? null : header.getValue();
	}

	/**
	 * Copies every header into a NamedValue pair in response order, duplicate names included; the
	 * array is empty when there are no headers.
	 */
	public NamedValue[] getParts() throws IOException {
		Header[] headers = response.getAllHeaders();
		NamedValue[] parts = new NamedValue[headers.length];
		for (int i = 0; i < headers.length; i++) {
			parts[i] = new NamedValue(headers[i].getName(), headers[i].getValue());
		}
		return parts;
	}

	public int getPartCount() {
		return response.getAllHeaders().length;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Changes only the stored copy; the status line of the wrapped response keeps the value
	 * received.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setPath(String path) {
		this.url = path;
	}

	public long getContentLength() {
		HttpEntity entity = response.getEntity();
		// A missing entity counts as length 0; an entity of unknown length gives the library's
		// negative value.
		return entity == null ? 0 : entity.getContentLength();
	}

	public InputStream getInputStream() {
		try {
			HttpEntity entity = response.getEntity();
			return entity == null ? null : entity.getContent();
		} catch (IOException e) {
			return null;
		}
	}

	public DataInputStream getDataInputStream() {
		InputStream in = getInputStream();
		return in == null ? null : new DataInputStream(in);
	}

	/**
	 * Replaces any header of that name on the wrapped response, so later reads see the new value.
	 */
	public void setHeader(String header, String value) {
		response.setHeader(header, value);
	}

	public void removeHeader(String name) {
		response.removeHeaders(name);
	}

	// an answer received is read, not written
	public void clear() {
	}

	public void setParams(Hashtable params) {
	}

	public void addParams(String header, Hashtable value) {
	}

	public void setData(byte[] data) {
	}

	public void setBody(Object body) {
	}

	public void setCharset(String charset) {
	}

	public OutputStream getOutputStream() {
		return null;
	}

	public DataOutputStream getDataOutputStream() {
		return null;
	}
}

/*
 * Collects everything needed to send one HTTP call: the URL, a method, body text or bytes,
 * headers, extra headers, parameters, an entity, a response listener, and cache, compression,
 * timeout and cancel flags. The method starts as GET unless the byte constructor or a body setter
 * switches it to POST, and setMethod can change it at any time. The header, parameter and
 * extra-header tables are created on first insertion, so their getters return null until then.
 * Cancelling only sets a flag that the request's user reads through isCancelled.
 */
package app.net;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

import app.http.HttpMessage;
import com.netease.util.StringUtils;
import vopen.app.BaseApplication;

public class NetRequest {
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	String url;
	String body;
	int id;
	byte[] bodyBytes;
	ResponseListener listener;
	boolean cache;
	String method;
	boolean compressed;
	Hashtable headers;
	Hashtable params;
	boolean cancelled = false;
	/**
	 * Default timeout, used until setTimeout replaces it.
	 */
	int timeout = 60000;
	Object entity;

	/**
	 * Kept apart from headers, so setHeaders and setHeader never touch these entries.
	 */
	private Hashtable extraHeaders;

	public NetRequest(String url) {
		this(url, METHOD_GET);
	}

	public NetRequest(String url, String method) {
		super();
		this.url = url;
		this.method = method;
		// Each request takes its id from RequestExecutor.next() when it is built; getId returns
		// that value.
		this.id = RequestExecutor.next();
		cancelled = false;
	}

	public NetRequest(String url, byte[] bodyBytes) {
		this(url, METHOD_POST);
		this.bodyBytes = bodyBytes;
	}

	public int getId() {
		return id;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public void setBody(String body) {
		this.body = body;
		// A non-null body forces POST, while a null body leaves the current method unchanged, so
		// clearing the body does not switch back to GET.
		if (body != null)
			this.method = METHOD_POST;
	}

	public void setParam(String key, Object obj) {
		// The table is created lazily. Hashtable.put throws NullPointerException on a null key or
		// value, so neither may be null here.
		if (this.params == null)
			this.params = new Hashtable();
		this.params.put(key, obj);
	}

	public void setHeader(String key, String value) {
		if (this.headers == null)
			this.headers = new Hashtable();
		this.headers.put(key, value);
	}

	public void setBodyWithBytes(String body, byte[] bodyBytes) {
		this.body = body;
		this.bodyBytes = bodyBytes;
		if (body != null)
			this.method = METHOD_POST;
	}

	public void setHeaders(Hashtable headers) {
		// A null argument is ignored and the existing table is kept. A non-null one replaces the
		// whole table, dropping anything added earlier through setHeader.
		if (headers != null)
			this.headers = headers;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}
	/**
	 * 请求已经压缩
	 */
	public void setCompressed(boolean compressed){
		this.compressed=compressed;
	}

	public void setBodyBytes(byte[] bodyBytes) {
		this.bodyBytes = bodyBytes;
		if (bodyBytes != null)
			this.method = METHOD_POST;

	}

	/**
	 * 检查返回是否正确
	 */
	public boolean checkResponse(HttpMessage response) {
		return false;
	}

	public Hashtable getHeaders() {
		return this.headers;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setExtraHeader(String key, String value) {
		if (this.extraHeaders == null)
			this.extraHeaders = new Hashtable();
		this.extraHeaders.put(key, value);
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Object getEntity() {
		return this.entity;
	}

	public ResponseListener getListener() {
		return listener;
	}

	public String getBody() {
		return body;
	}

	public byte[] getBodyBytes() {
		return bodyBytes;
	}

	public boolean isCompressed() {
		return compressed;
	}

	/**
	 * Returns the same array as getBodyBytes.
	 */
	public byte[] getBytes() {
		return bodyBytes;
	}

	public void cancel() {
		this.cancelled = true;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public boolean isCache() {
		return cache;
	}

	public int getTimeout() {
		return timeout;
	}

	public void onPrepare() {
	}

	public Hashtable getParams() {
		return params;
	}

	public Hashtable getExtraHeaders() {
		return extraHeaders;
	}
	
	public void addUserAgent() {
		// The version name from the application context is appended to a fixed client prefix and
		// sent as the User-Agent header.
		String userAgent = "Vopen_HD_android/" + StringUtils.getVersionName(BaseApplication.getAppContext());
		if (!StringUtils.isEmpty(userAgent))
			setHeader("User-Agent", userAgent);
	}
}

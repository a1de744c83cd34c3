/*
 * Declares an HTTP message as callers see it: status, URL path, headers read by name or by index,
 * parameters, charset, a body given as bytes or as an object, and plain or data streams over it.
 * getParts returns its parts as NamedValue entries. The constants are the standard content types
 * for form posts and the header used for chunked transfer.
 */
package app.http;

import app.util.NamedValue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public interface HttpMessage {
	public static final String MULTIPART_FORM_DATA="multipart/form-data";
	public static final String FORM_URLENCODED="application/x-www-form-urlencoded";
	/**
	 * With this header set to chunked, a body is sent in pieces whose total length need not be
	 * known beforehand.
	 */
	public static final String TRANSFER_ENCODING="Transfer-Encoding";
	public static final String CHUNKED="chunked";

	String getHeaderName(int i);

	void clear();

	InputStream getInputStream();

	void setPath(String path);

	void setHeader(String header, String value);

	void setParams(Hashtable params);

	void setData(byte[] data);

	int getPartCount();

	String getHeaderValue(int i);

	void removeHeader(String name);

	int getStatus();

	void setCharset(String charset);

	void setStatus(int status);
	
	String getUrl();

	void setBody(Object body);

	String getHeader(String headerName);

	NamedValue[] getParts() throws java.io.IOException;

	void addParams(String header, Hashtable value);

	OutputStream getOutputStream();

	DataOutputStream getDataOutputStream();

	long getContentLength();

	DataInputStream getDataInputStream();

}

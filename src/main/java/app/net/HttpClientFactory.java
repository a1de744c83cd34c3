/*
 * Builds a DefaultHttpClient with 60000 ms connect and socket-read timeouts and wraps it in an
 * HttpConnection ready for requests.
 */
package app.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {

	public static HttpConnection createConnection(Context context) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		// These are only defaults; HttpConnection.send overwrites both on the same params before
		// each request.
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		return new HttpConnection(client);
	}
}

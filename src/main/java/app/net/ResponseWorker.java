/*
 * Runs HttpClientFactory.handleResponse on its own thread with the values captured at
 * construction. A static lock shared by every worker makes these handlers run one at a time.
 */
package app.net;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class ResponseWorker extends Thread
{

    public ResponseWorker(String url, List params, Header headers[], String method, String requestBody, HttpResponse response)
    {
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.method = method;
        // The request body is stored in the field named encoding and passed in that position.
        this.encoding = requestBody;
        this.response = response;
    }

    @Override
    public void run()
    {
        synchronized(LOCK)
        {
            HttpClientFactory.handleResponse(url, params, headers, method, encoding, response);
        }
    }

    private String encoding;
    private Header headers[];
    private List params;
    private HttpResponse response;
	private String url, method;
    /**
     * A single lock for all instances, not one per worker.
     */
    private static final Object LOCK = new Object();
}

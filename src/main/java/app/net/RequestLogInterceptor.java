/*
 * Logs each outgoing request through the owning connection's logger, using the text produced by
 * HttpConnection.describeRequest.
 */
package app.net;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class RequestLogInterceptor implements HttpRequestInterceptor {
    final HttpConnection connection;

    RequestLogInterceptor(HttpConnection httpconnection) {
        super();
        connection = httpconnection;
    }

    public void process(HttpRequest httprequest, HttpContext httpcontext) {
        TagLogger taglogger = connection.logger;
        // Nothing is logged when there is no logger, when its tag is not enabled at its level, or
        // when the request is not an HttpUriRequest.
        if(taglogger != null && taglogger.isLoggable() && (httprequest instanceof HttpUriRequest)) {
            taglogger.log(HttpConnection.describeRequest((HttpUriRequest)httprequest, false));
        }
    }
}

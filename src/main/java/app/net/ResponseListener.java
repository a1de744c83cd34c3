/*
 * Receives the outcome of a request, tagged with its ticket id: a failure, a streamed body, or a
 * whole string body.
 */
package app.net;

import java.io.InputStream;

import app.http.HttpMessage;

public interface ResponseListener {
    public abstract void onFailure(int ticketId, int statusCode, String reason);

    public abstract void onStreamResponse(int ticketId, InputStream in, long contentLength, HttpMessage message);

    public abstract void onStringResponse(int ticketId, String body, HttpMessage rawMessage);
}

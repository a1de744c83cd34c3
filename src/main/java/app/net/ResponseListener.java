package app.net;

import java.io.InputStream;

import app.http.HttpMessage;

public interface ResponseListener {
    public abstract void onFailure(int reasonCode, int statusCode, String reason);

    public abstract void onStreamResponse(int statusCode, InputStream in, long contentLength, HttpMessage message);

    public abstract void onStringResponse(int statusCode, String body, HttpMessage rawMessage);
}

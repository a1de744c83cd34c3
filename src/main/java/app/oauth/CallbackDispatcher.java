/*
 * Turns ResultListener callbacks into Handler messages, so onResult and onEvent run on the
 * handler's Looper thread. DispatchHandler then also forwards each message to the EventDispatcher
 * listeners.
 */
package app.oauth;

import android.os.Handler;

import base.net.request.ResultListener;

public abstract class CallbackDispatcher implements ResultListener {
    static final int MSG_RESULT = 1;
    static final int MSG_EVENT = 2;
    /**
     * This uses the no-argument Handler constructor, so the dispatcher must be created on a thread
     * that has a Looper.
     */
    Handler handler = new DispatchHandler(this);

    @Override
    public void postError(int source, int code, int event, Object result) {
        handler.obtainMessage(MSG_RESULT, event, code, result).sendToTarget();
    }

    @Override
    public void postResult(int source, int code, int event, Object result) {
        handler.obtainMessage(MSG_EVENT, event, code, result).sendToTarget();
    }

    public abstract void onEvent(int sessionId, int type, Object result);

    public abstract void onResult(int sessionId, int code, ApiError error);
}

/*
 * Delivers each message twice on the handler's Looper thread: first to the owning
 * CallbackDispatcher, then to every listener registered with EventDispatcher.
 */
package app.oauth;

import android.os.Handler;
import android.os.Message;

class DispatchHandler extends Handler
{
	final CallbackDispatcher owner;

	DispatchHandler(CallbackDispatcher owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case CallbackDispatcher.MSG_RESULT:
				// arg1 becomes sessionId and arg2 becomes the code, matching the order in which
				// CallbackDispatcher packed them.
				owner.onResult(msg.arg1, msg.arg2, (ApiError) msg.obj);
				EventDispatcher.getInstance().dispatchResult(msg.arg1,
						msg.arg2, (ApiError) msg.obj);
				break;

			case CallbackDispatcher.MSG_EVENT:
				owner.onEvent(msg.arg1, msg.arg2, msg.obj);
				EventDispatcher.getInstance().dispatchEvent(msg.arg1, msg.arg2,
						msg.obj);
				break;

		}
		super.handleMessage(msg);
	}
}

/*
 * Keeps a process-wide list of OAuthListeners and fans out results and events from DispatchHandler
 * to them. Each dispatch copies the listeners into a shared snapshot, calls every copied listener
 * according to the numeric code, then empties the snapshot. A listener added or removed during a
 * dispatch affects only later dispatches.
 */
package app.oauth;

import java.util.LinkedList;
import java.util.List;

public class EventDispatcher
{
	private static EventDispatcher instance;

	/**
	 * Guarded by its own monitor in addListener, removeListener and snapshotListeners.
	 */
	List<OAuthListener> listeners = new LinkedList<OAuthListener>();

	List<OAuthListener> snapshot = new LinkedList<OAuthListener>();

	public static EventDispatcher getInstance()
	{
		if (instance == null)
			instance = new EventDispatcher();
		return instance;
	}

	// Copies the listeners so that dispatching works on a stable list.
	private synchronized void snapshotListeners()
	{
		snapshot.clear();
		synchronized (listeners)
		{
			if (listeners.size() != 0)
			{
				for (OAuthListener listener : listeners)
				{
					snapshot.add(listener);
				}
			}
		}
	}

	private synchronized void clearSnapshot()
	{
		if (snapshot != null)
		{
			snapshot.clear();
		}
	}

	/**
	 * Codes 4096 to 4100 select, in order, onError, onFailure, onWarning, onNetworkError and
	 * onTimeout. Any other code reaches no listener.
	 */
	void dispatchResult(int sessionId, int error, ApiError result)
	{
		snapshotListeners();
		for (OAuthListener listener : snapshot)
		{
			switch (error)
			{
				case 4096:
					listener.onError(sessionId, error, result);
					break;
				case 4097:
					listener.onFailure(sessionId, error, result);
					break;
				case 4098:
					listener.onWarning(sessionId, error, result);
					break;
				case 4099:
					listener.onNetworkError(sessionId, error, result);
					break;
				case 4100:
					listener.onTimeout(sessionId, error, result);
					break;
			}
		}
		clearSnapshot();
	}

	/**
	 * Uses the same codes as dispatchResult. The result is cast to the type the chosen callback
	 * expects, so an object of the wrong type throws ClassCastException.
	 */
	void dispatchEvent(int sessionId, int type, Object result)
	{
		snapshotListeners();
		for (OAuthListener listener : snapshot)
		{
			switch (type)
			{
				case 4096:
					listener.onLogin(sessionId, type, (LoginRequest) result);
					break;
				case 4097:
					listener.onUserInfo(sessionId, type, (ApiResult) result);
					break;
				case 4098:
					listener.onUserData(sessionId, type, (ApiResult) result);
					break;
				case 4099:
					listener.onState(sessionId, type, (AuthState) result);
					break;
				case 4100:
					listener.onCancel(sessionId, type);
			}
		}
		clearSnapshot();
	}

	/**
	 * A listener already present, judged by contains, is not added again, so each listener is
	 * called once per dispatch.
	 */
	public void addListener(OAuthListener listener)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public void removeListener(OAuthListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}
}

package app.net.base;

/**
 * Receives a request's outcome; the argument order differs between the two methods, with type
 * first in onResult and code first in onError.
 */
public interface ResultListener {
	void onResult(int type, int code, int id, Object data);

	void onError(int code, int type, int id, Object error);
}

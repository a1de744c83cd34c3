/*
 * Hands out increasing ids from one process-wide counter starting at 1. Runs each request on a
 * pool of three threads with its own connection, which is closed when sending ends or throws.
 */
package app.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vopen.app.BaseApplication;

/**
 * Hands out request ids and runs requests on its worker threads, one connection per request.
 */
public class RequestExecutor {
	private static int nextId = 1;

	private final ExecutorService workers = Executors.newFixedThreadPool(3);

	public static synchronized int next() {
		return nextId++;
	}

	public void execute(final NetRequest request) {
		workers.execute(new Runnable() {
			public void run() {
				// A request cancelled while waiting in the pool's queue is dropped without opening
				// a connection.
				if (request.isCancelled())
					return;
				HttpConnection connection = HttpClientFactory.createConnection(BaseApplication.getAppContext());
				try {
					connection.send(request);
				} finally {
					connection.close();
				}
			}
		});
	}

	public void shutdown() {
		workers.shutdownNow();
	}
}

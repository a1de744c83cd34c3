/*
 * Base for the executors a RequestQueue hands work to: add calls execute, cancel calls cancelTask,
 * and shutdown calls shutdown.
 */
package app.net.base;

public abstract class RequestHandlerBase {
	protected final RequestQueue queue;

	public RequestHandlerBase(RequestQueue queue) {
		this.queue = queue;
	}

	public abstract void shutdown();

	public abstract void cancelTask(Request r);

	public abstract void execute(Object msg, Request r);
}

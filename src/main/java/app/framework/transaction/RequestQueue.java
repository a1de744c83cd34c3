/*
 * Keeps each running transaction in a table keyed by its id from add until cancel or
 * endTransaction, and starts it right away. Transactions send their requests through this queue's
 * single RequestExecutor. Each result or error a transaction reports goes to the one listener,
 * unless that transaction was cancelled.
 */
package app.framework.transaction;

import app.net.RequestExecutor;
import app.net.NetRequest;
import app.net.base.ResultListener;

import java.util.Hashtable;

/**
 * Runs transactions: each builds its request, the requests go out on worker threads, and every message a
 * transaction reports goes to the queue's listener.
 */
public class RequestQueue {
	private final Hashtable transactions = new Hashtable();
	private final RequestExecutor executor = new RequestExecutor();
	private final ResultListener listener;

	public RequestQueue(ResultListener listener) {
		this.listener = listener;
	}

	public int add(Transaction transaction) {
		// Registered before onTransact runs, so a cancel issued while the request is still being
		// built finds it.
		transactions.put(transaction.getId(), transaction);
		transaction.onTransact();
		return transaction.getId();
	}

	public void cancel(int id) {
		// An unknown or already ended id finds nothing, and nothing else happens.
		Transaction transaction = (Transaction) transactions.remove(id);
		if (transaction != null)
			transaction.cancel();
	}

	public void endTransaction(Transaction transaction) {
		transactions.remove(transaction.getId());
	}

	void execute(NetRequest request) {
		executor.execute(request);
	}

	void notify(Transaction transaction, boolean error, int code, int type, int id, Object extras) {
		// Drops late messages: once cancel has run, nothing from that transaction reaches the
		// listener.
		if (transaction.isCancelled())
			return;
		if (error)
			listener.onError(code, type, id, extras);
		else
			listener.onResult(type, code, id, extras);
	}
}

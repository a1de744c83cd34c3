/*
 * Holds three mutable counters, set together when constructed.
 */
package app.net;

class RetryState {
	int current;
	int total;
	int retryCount;

	RetryState(int current, int total, int retryCount) {
		super();
		this.current = current;
		this.total = total;
		this.retryCount = retryCount;
	}
}

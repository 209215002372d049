package ricoh.rxop.rxinst;

/**
 * The outcome of a device call run on a worker thread: the result or the
 * error its task left. It is also the lock the task and its waiter share.
 */
class rxOperation {
	/**
	 * Both fields start null, and await treats a non-null error as a failure before it looks at
	 * result.
	 */
	Object result;
	Throwable error;
}

package unnamed;

/**
 * Watches a request once its body is written: when no response has come within TIMEOUT ms, the
 * task is cancelled (so it tells its listener nothing more on success or status) and the listener
 * gets code 2, as for a failed request.
 */
public final class CompletionTask
implements Runnable
{
	private static final long TIMEOUT = 20000;
	private HttpRequestTask task;
	
	public CompletionTask(HttpRequestTask task)
	{
		this.task = task;
	}
	
	public final void run()
	{
		long end = System.currentTimeMillis() + TIMEOUT;
		// Polls every 100 ms. An interrupt ends only one sleep, and waiting goes on until the
		// deadline.
		while (!HttpRequestTask.isDone(task) && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		// Code 2 goes out only when cancel succeeds, so a request that finished meanwhile is left
		// alone.
		if (!HttpRequestTask.isDone(task) && HttpRequestTask.cancel(task)) {
			HttpRequestTask.getListener(task).onResponse(2, null);
		}
	}
}

/*
 * Runs on its own thread, taking requests from the shared queue and handing each one to a new
 * SessionWorker, until dequeue returns null.
 */
package unnamed;

final class WorkerThread extends Thread {
	
	private HttpRequestQueue queue;
	
	public WorkerThread(final HttpRequestQueue queue) {
		this.queue = queue;
	}
	
	public final void run() {
		PendingRequest session;
		
		while ((session = queue.dequeue()) != null) {
			final SessionWorker worker = new SessionWorker(session);
			worker.process();
		}
	}
}

package unnamed;

/**
 * Processes sessions until dequeue returns null, which ends the thread.
 */
final class WorkerThread extends Thread {
	
	private SessionQueue queue;
	
	public WorkerThread(final SessionQueue queue) {
		this.queue = queue;
	}
	
	public final void run() {
		Session session;
		
		while ((session = queue.dequeue()) != null) {
			final SessionWorker worker = new SessionWorker(session);
			worker.process();
		}
	}
}

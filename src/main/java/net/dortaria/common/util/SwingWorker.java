package net.dortaria.common.util;

/**
 * Runs construct() on a thread of its own. Subclasses put the long work in construct().
 */
public abstract class SwingWorker {

	private final Thread thread = new Thread(new Runnable() {
		public void run() {
			construct();
		}
	});

	/** the work, run off the event thread */
	public abstract Object construct();

	/** starts the worker thread */
	public void start() {
		thread.start();
	}
}

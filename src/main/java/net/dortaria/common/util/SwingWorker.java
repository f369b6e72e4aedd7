package net.dortaria.common.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event dispatching thread.
 * Subclasses put the long work in construct().
 */
public abstract class SwingWorker {

	private Object value;
	private Thread thread;

	/** the work, run off the event thread; its result is given by get() */
	public abstract Object construct();

	/** called on the event dispatching thread once construct() has returned */
	public void finished() {
	}

	protected synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object x) {
		value = x;
	}

	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};
		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					setValue(construct());
				} finally {
					synchronized (SwingWorker.this) {
						thread = null;
					}
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};
		thread = new Thread(doConstruct);
	}

	/** starts the worker thread */
	public synchronized void start() {
		if (thread != null)
			thread.start();
	}

	/** interrupts the worker thread */
	public synchronized void interrupt() {
		if (thread != null)
			thread.interrupt();
		thread = null;
	}

	/** waits for construct() to end and returns its result */
	public Object get() {
		while (true) {
			Thread t;
			synchronized (this) {
				t = thread;
			}
			if (t == null)
				return getValue();
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}
}

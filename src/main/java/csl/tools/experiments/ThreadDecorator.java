/*
 * A worker thread starts in its constructor and waits until setDelegate or stopASAP notifies it.
 * It runs one runnable at a time outside the lock, then calls its pool's frees.
 */
package csl.tools.experiments;

/**
 * A worker thread of a ThreadPool. It starts at once and waits for work: each runnable given by
 * setDelegate is run, after which the thread gives itself back to its pool.
 */
public class ThreadDecorator extends Thread {
	private final ThreadPool pool;
	private Runnable delegate = null;
	private boolean stop = false;

	public ThreadDecorator(ThreadPool pool) {
		this.pool = pool;
		start();
	}

	public synchronized void setDelegate(Runnable run) {
		delegate = run;
		notify();
	}

	/**
	 * Ends the thread once it is idle.
	 */
	public synchronized void stopASAP() {
		stop = true;
		notify();
	}

	@Override
	public void run() {
		while (true) {
			Runnable run;
			synchronized (this) {
				while (delegate == null && !stop) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// A delegate set before stopASAP is still run; the thread returns only when stop
				// is set and no delegate waits.
				if (delegate == null)
					return;
				run = delegate;
				delegate = null;
			}
			run.run();
			pool.frees(this);
		}
	}
}

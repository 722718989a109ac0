/*
 * Subclasses supply processOne. run pulls items from the pool until nextItem returns null, calls
 * show before each item, then calls ended once.
 */
package csl.tools.threads;

/**
 * A worker of a ThreadPool: it takes the pool's items one at a time until none are left, has the
 * pool show each one, processes it, and tells the pool when it ends.
 */
public abstract class OneThread<E> extends Thread {
	public final String name;
	private final ThreadPool pool;

	protected OneThread(String name, ThreadPool pool) {
		super(name);
		this.name = name;
		this.pool = pool;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		E item;
		// The cast is unchecked because the pool is held as a raw type.
		while ((item = (E) pool.nextItem()) != null) {
			pool.show(this, item);
			processOne(item);
		}
		pool.ended();
	}

	public abstract void processOne(E e);
}

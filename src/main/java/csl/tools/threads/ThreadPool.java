/*
 * Threads are added first, then process starts them. They share a synchronized cursor over the
 * items, and each calls ended when it runs out, which isDone counts.
 */
package csl.tools.threads;

import java.util.List;
import java.util.Vector;

/**
 * Runs its threads on a list of items, each item handed to one thread.
 */
public class ThreadPool<E, T extends OneThread<E>> {
	private final List<T> threads = new Vector<T>();
	private List<E> items;
	private int next = 0;
	private int ended = 0;

	public void addThread(T th) {
		threads.add(th);
	}

	/**
	 * Starts the threads on the items and returns at once.
	 */
	public void process(List<E> items) {
		this.items = items;
		// Thread.start throws if it is called twice, so process can run only once per set of
		// threads.
		for (T th : threads)
			th.start();
	}

	synchronized E nextItem() {
		return next < items.size() ? items.get(next++) : null;
	}

	synchronized void ended() {
		ended++;
	}

	public synchronized boolean isDone() {
		return ended == threads.size();
	}

	/**
	 * Called by a thread before it processes an item; does nothing here.
	 */
	public void show(T th, E e) {
	}
}

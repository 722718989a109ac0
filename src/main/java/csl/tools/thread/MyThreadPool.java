/*
 * A synchronized cursor over a fixed list hands each item to exactly one caller and counts
 * processed calls.
 */
package csl.tools.thread;

import java.util.List;

/**
 * Hands out its items to MyThread workers, each item once.
 */
public class MyThreadPool<T> {
	private final List<T> items;
	private int next = 0;
	private int processedCount = 0;

	public MyThreadPool(List<T> items) {
		this.items = items;
	}

	/**
	 * Returns null once every item has been handed out.
	 */
	public synchronized T nextItem() {
		// next is read and advanced under the lock, so two workers never get the same index.
		return next < items.size() ? items.get(next++) : null;
	}

	public synchronized void processed(T item) {
		processedCount++;
	}

	public int getItemCount() {
		return items.size();
	}
}

/*
 * A SwingWorker that pulls Integer items from a shared MyThreadPool until nextItem returns null,
 * runs a fixed CPU-bound task on each, reports each one back through processed, and returns the
 * items it handled. setPool must be called before the worker runs, or the first nextItem call
 * fails. The static counters are shared by every instance, so they total the work of all workers
 * together.
 */
package csl.tools.thread;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingWorker;

public class MyThread extends SwingWorker<List<Integer>, Integer> {
	private MyThreadPool<Integer> pool;
	private float maxCount;
	
	static final AtomicInteger doInBackgroundCount = new AtomicInteger();
	static final AtomicInteger processCount = new AtomicInteger();
	
	
	@Override
	protected List<Integer> doInBackground() throws Exception {
		List<Integer> list = new Vector<Integer>();
		Integer i;
		while ((i = pool.nextItem())!= null) {
			doInBackgroundCount.incrementAndGet();
			list.add(i);
			process(i);
			pool.processed(i);
		}
		
		return list;
	}
	
	/**
	 * Overloads SwingWorker's process(List) rather than overriding it. It builds and reverses
	 * strings 10 times over 500 steps and discards the result.
	 */
	private void process(Integer i) {
		
		processCount.incrementAndGet();
		
		for (int k = 0 ; k < 10 ; k++) {
			StringBuffer sb = new StringBuffer();
			for (int j = 0 ; j < 500 ; j++) {
				sb.append(j).reverse();
			}
		}

	}
	
	public void setPool(MyThreadPool p) {
		pool = p;
		maxCount = pool.getItemCount();
	}
}

/*
 * Keeps one shared pool of ThreadDecorator objects in a synchronized free list. getThread takes
 * from the front, frees puts one back, and stopASAP calls stopASAP only on those currently in the
 * list. The size field counts decorators created and is capped at maxSize. main runs thirteen
 * sleeping tasks through the pool.
 */
package csl.tools.experiments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ThreadPool {
	private static ThreadPool instance = new ThreadPool();
	private int size = 0, minSize = 5, maxSize = 7, increment = 5;
	private List<ThreadDecorator> freeThreads = Collections.synchronizedList(new ArrayList<ThreadDecorator>(minSize));
	
	public static ThreadPool getInstance() {
		return instance;
	}
	
	public void stopASAP() {
		for(ThreadDecorator dec: freeThreads)
			dec.stopASAP();
	}
	
	/**
	 * Stops adding once size reaches maxSize, so main's request for 15 creates only 7 and returns
	 * 7.
	 */
	private int addNewThreads(int nThreads) {
		int added = 0;
		for(int i = 0; i < nThreads; i++) {
			if(size < maxSize) {
				freeThreads.add(new ThreadDecorator(this));
				added++;
				size++;
			}
		}
		
		return added;
	}
	
	public synchronized ThreadDecorator getThread() {
		// On an empty list it tries to create increment more; it returns null once size has
		// reached maxSize, and main retries in a busy loop until one comes back.
		if(freeThreads.size() == 0 && addNewThreads(increment)==0)
			return null;
		
		return freeThreads.remove(0);
	}
	
	public void frees(ThreadDecorator th) {
		freeThreads.add(th);
	}
	
	public void increaseSize() {
		size++;
	}
	
	public static void main(String[] args) {
		final Random r = new Random();
		ThreadPool pool = ThreadPool.getInstance();
		pool.addNewThreads(15);
		String[] items = new String[] {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "twelve", "eleven", "thirteen"};
		final List<String> done = Collections.synchronizedList(new ArrayList<String>(items.length));
		for(final String item: items) {
			ThreadDecorator dec = null;
			while(dec == null)
				dec = pool.getThread();
			
			Runnable run = new Runnable() {
				public void run() {
					System.out.println(item + " started");
					try {
						Thread.sleep(r.nextInt(100));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println(item + " done");
					done.add(item);
				}
			};
			
			dec.setDelegate(run);
		}
		
		// wait for all to be done and every thread given back, so that stopASAP reaches each one
		while(done.size() < items.length || pool.freeThreads.size() < pool.size) {/* wait */}
		pool.stopASAP();
	}
}

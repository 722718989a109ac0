/*
 * Drives a ThreadPool of IntThread workers over the integers 0 to itemCount-1. It then polls
 * isDone every 10 ms and prints DONE once isDone returns true.
 */
package csl.tools.threads;

import java.util.List;
import java.util.Vector;

public class TestThreadPool {
	public void run(int threadCount, int itemCount) {
		
		ThreadPool<Integer, IntThread> p = new ThreadPool<Integer, IntThread>(){
			// Prints the worker's name and its item, for example T(0) = 3.
			public void show(IntThread th, Integer e) {
				System.out.println(th.name+ " = " +e);
			}
		};
		
		for (int i = 0 ; i < threadCount ; i++)
			p.addThread(new IntThread("T("+i+")", p));
		
		List<Integer> items = new Vector<Integer>();
		for (int i = 0 ; i < itemCount ; i++)
			items.add(i);
			
		p.process(items);
		
		while (! p.isDone()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("DONE");
	}

	
}

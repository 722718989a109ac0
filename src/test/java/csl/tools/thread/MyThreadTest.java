/*
 * Two MyThread workers share one pool of 200 items; their lists together, sorted, must be exactly
 * 0 to 199.
 */
package csl.tools.thread;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MyThreadTest {

	@Test(timeout = 10000)
	public void twoWorkersOnOnePoolTakeEveryItemOnce() throws Exception {
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < 200; i++)
			items.add(i);
		MyThreadPool<Integer> pool = new MyThreadPool<Integer>(items);
		MyThread first = new MyThread(), second = new MyThread();
		first.setPool(pool);
		second.setPool(pool);
		first.execute();
		second.execute();

		// Sorting the union catches both a lost item and one taken twice.
		List<Integer> taken = new ArrayList<Integer>(first.get());
		taken.addAll(second.get());
		Collections.sort(taken);
		assertEquals(items, taken);
	}
}

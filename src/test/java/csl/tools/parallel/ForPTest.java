/*
 * Runs ForP and ForP1 on jobs that square their items. Checks result order, errors with and
 * without killOnErr, pause, resume and stop, progress and status display, and that every item is
 * processed once.
 */
package csl.tools.parallel;

import static org.junit.Assert.*;

import csl.tools.gui.StatusBar;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JProgressBar;

import org.junit.Test;

public class ForPTest {
	/**
	 * Records which thread took each item; workers write to it concurrently.
	 */
	private final Map<Integer, Thread> takenBy = new ConcurrentHashMap<Integer, Thread>();

	/**
	 * Squares each item after sleepMs; the item failAt throws.
	 */
	private ForP<Integer, Integer> squares(int count, int threads, final int failAt, final long sleepMs) {
		return new ForP<Integer, Integer>("squares", ForP.list(count), threads) {
			public Integer process(Integer item, ForPThread<Integer, Integer> th) throws Exception {
				takenBy.put(item, Thread.currentThread());
				Thread.sleep(sleepMs);
				if (item == failAt)
					throw new Exception("fails at " + item);
				return item * item;
			}
		};
	}

	@Test
	public void processAndWaitGivesOneResultPerItemInItemOrder() {
		// failAt -1 matches no item, and a 0 ms sleep keeps the run short.
		List<Integer> results = squares(30, 3, -1, 0).processAndWait();
		assertEquals(30, results.size());
		for (int i = 0; i < 30; i++)
			assertEquals(i * i, (int) results.get(i));

		// Equal items each fill their own slot.
		List<Integer> equal = new ForP<Integer, Integer>("equal", Arrays.asList(3, 3, 3, 3), 2) {
			public Integer process(Integer item, ForPThread<Integer, Integer> th) {
				return item * item;
			}
		}.processAndWait();
		assertEquals(Arrays.asList(9, 9, 9, 9), equal);
	}

	@Test
	public void withoutKillOnErrAFailedItemLeavesNullAndTheRestGoOn() {
		ForP<Integer, Integer> forP = squares(10, 1, 4, 0);
		// With one thread, item 4 fails but items 5 to 9 are still processed.
		forP.setKillOnErr(false);
		List<Integer> results = forP.processAndWait();
		assertNull(results.get(4));
		assertEquals(81, (int) results.get(9));
	}

	@Test
	public void withKillOnErrTheFailingThreadStopsAndTheOthersFinish() {
		// Two threads run and item 2 fails; the 5 ms sleep lets the other thread take the later
		// items.
		ForP<Integer, Integer> forP = squares(20, 2, 2, 5);
		List<Integer> results = forP.processAndWait();
		Thread failing = takenBy.get(2);
		for (int i = 0; i < 20; i++) {
			if (i != 2)
				assertEquals(i * i, (int) results.get(i));
			if (i > 2)
				assertNotSame(failing, takenBy.get(i));
		}
		assertNull(results.get(2));
	}

	@Test
	public void pauseHoldsTheWorkUntilResumeAndStopEndsIt() throws Exception {
		ForP<Integer, Integer> forP = squares(200, 2, -1, 10);
		// pauseMe is false before process starts, and again on a second call once paused.
		assertFalse(forP.pauseMe());
		forP.process();
		Thread.sleep(50);
		assertTrue(forP.pauseMe());
		assertFalse(forP.pauseMe());
		Thread.sleep(50);
		// The snapshot is taken 50 ms into the pause, so items in flight at pause time are
		// counted; 100 ms more must add none.
		int taken = takenBy.size();
		Thread.sleep(100);
		assertEquals(taken, takenBy.size());
		assertTrue(forP.resumeMe());
		Thread.sleep(50);
		assertTrue(takenBy.size() > taken);
		assertTrue(forP.stopMe());
		forP.waitDone();
		assertTrue(forP.isDone());
		// 200 items at 10 ms on two threads need about a second, so the last slot is still empty
		// when stopped.
		assertNull(forP.result[199]);
	}

	@Test
	public void progressCountsTheItemsDoneAndStatusShowsTheItem() {
		JProgressBar bar = new JProgressBar();
		StatusBar status = new StatusBar();
		ForP<Integer, Integer> forP = squares(12, 3, -1, 0);
		forP.showProgressOn(bar);
		forP.showStatusOn(status);
		forP.processAndWait();
		// The bar ends at the item count, 12.
		assertEquals(12, bar.getValue());
		assertTrue(status.getText().matches("Doing: \\d+"));
	}

	@Test
	public void forP1ProcessesEveryItemOnce() {
		final Map<Integer, AtomicInteger> counts = new ConcurrentHashMap<Integer, AtomicInteger>();
		new ForP1<Integer>("count", ForP.list(100), 4) {
			public void process(Integer item, ForPThread thread) {
				counts.putIfAbsent(item, new AtomicInteger());
				counts.get(item).incrementAndGet();
			}
		}.process(true);
		assertEquals(100, counts.size());
		for (AtomicInteger count : counts.values())
			assertEquals(1, count.get());
	}
}

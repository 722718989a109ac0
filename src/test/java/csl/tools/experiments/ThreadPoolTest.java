/*
 * Runs ThreadPool.main with its output captured and counts the thirteen done markers.
 */
package csl.tools.experiments;

import static org.junit.Assert.*;

import csl.tools.Console;

import org.junit.Test;

public class ThreadPoolTest {

	@Test(timeout = 20000)
	public void mainDoesAllItemsAndEndsItsThreads() throws Exception {
		String out = Console.out(() -> ThreadPool.main(new String[0]));
		assertEquals(13, out.split(" done").length - 1);
		int decorators = 0;
		// Each live ThreadDecorator is given up to 5 s to end, and at most seven may be found.
		for (Thread th : Thread.getAllStackTraces().keySet()) {
			if (th instanceof ThreadDecorator) {
				th.join(5000);
				assertFalse(th.isAlive());
				decorators++;
			}
		}
		assertTrue(decorators <= 7);
	}
}

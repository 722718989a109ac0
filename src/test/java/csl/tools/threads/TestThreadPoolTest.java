/*
 * Runs TestThreadPool.run(3, 20) and parses its output into shown items and squares.
 */
package csl.tools.threads;

import static org.junit.Assert.assertEquals;

import csl.tools.Console;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TestThreadPoolTest {

	@Test(timeout = 10000)
	public void runShowsAndProcessesEveryItemOnce() throws Exception {
		String out = Console.out(() -> new TestThreadPool().run(3, 20));
		List<Integer> shown = new ArrayList<Integer>(), squares = new ArrayList<Integer>();
		for (String line : out.split("\\R")) {
			// Lines like T(2) = 7 give shown items and bare numbers give squares; other lines are
			// ignored.
			if (line.matches("T\\(\\d\\) = \\d+"))
				shown.add(Integer.parseInt(line.substring(line.indexOf('=') + 2)));
			else if (line.matches("\\d+"))
				squares.add(Integer.parseInt(line));
		}
		Collections.sort(shown);
		Collections.sort(squares);
		for (int i = 0; i < 20; i++) {
			assertEquals(i, (int) shown.get(i));
			assertEquals(i * i, (int) squares.get(i));
		}
		// The size checks catch duplicates, which the sorted index checks alone would miss past
		// index 19.
		assertEquals(20, shown.size());
		assertEquals(20, squares.size());
	}
}

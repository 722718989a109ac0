/*
 * Comma, semicolon and tab each cut once, so a tab followed by a semicolon leaves an empty field.
 */
package csl.tools.csv;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CsvToolsTest {

	@Test
	public void csvSplitCutsAtCommaSemicolonAndTab() {
		assertArrayEquals(new String[] { "a b", "c", "d", "", "e" }, CsvTools.csvSplit("a b,c;d\t;e"));
	}
}

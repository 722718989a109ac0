/*
 * Checks that freeMem formats as optional gigabytes, then megabytes, kilobytes and bytes.
 */
package csl.tools;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CSLToolsTest {

	@Test
	public void freeMemReadsAsMegaKiloAndBytes() {
		assertTrue(CSLTools.freeMem().matches("(\\d+G )?\\d+M \\d+K \\d+"));
	}
}

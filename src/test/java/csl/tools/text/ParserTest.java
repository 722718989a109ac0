/*
 * Writes a confusion matrix at the fixed path Parser.main reads, and checks that it prints the
 * four counts tab-separated.
 */
package csl.tools.text;

import static org.junit.Assert.assertEquals;

import csl.tools.Console;
import csl.tools.files.FileTools;

import java.io.File;

import org.junit.Test;

public class ParserTest {

	@Test
	public void mainPrintsTheFourCountsAfterClassifiedAs() throws Exception {
		File input = new File("\\\\fileserver.example\\C\\test.txt");
		FileTools.printWriterOn(input).append("=== Confusion Matrix ===\n\n  a  b   <-- classified as\n 12  3 |  a = yes\n  2  8 |  b = no\n").close();
		try {
			assertEquals("\t12\t3\t2\t8" + System.lineSeparator(), Console.out(() -> Parser.main(new String[0])));
		} finally {
			// Deleted in finally, so a failing assertion leaves no file behind.
			input.delete();
		}
	}
}

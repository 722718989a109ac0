/*
 * Swaps System.out for an in-memory stream around the body and returns the captured text.
 */
package csl.tools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a body and returns what it printed to System.out.
 */
public class Console {
	public interface Body {
		void run() throws Exception;
	}

	public static String out(Body body) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			body.run();
		} finally {
			// Restored in finally, so a throwing body leaves System.out intact.
			System.setOut(old);
		}
		return bytes.toString();
	}
}

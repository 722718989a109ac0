/*
 * Runs an external media program with fixed arguments in a fixed working directory, waits for it
 * to end, and prints its exit code.
 */
package csl.tools.runtime;

import java.io.File;
import java.io.IOException;

public class TestRuntime {

	public static void main(String[] args) throws InterruptedException, IOException {
		
		Process p = Runtime.getRuntime().exec(
				"C:\\Program files\\mplayer\\mplayer.exe -noconsolecontrols -ao pcm:fast D:\\Public\\test\\4639.wma", 
				null,
				new File("D:\\Public\\test\\")
				);
		// exitValue throws IllegalThreadStateException while the process is still running, so
		// waitFor must come first.
		p.waitFor();
		System.out.println(p.exitValue());
	}

}

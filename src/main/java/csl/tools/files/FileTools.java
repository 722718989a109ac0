/*
 * Static helpers read a file's lines, either all of them or a numbered range, and open a
 * PrintWriter that replaces or appends to a file. A further helper gives a filter that accepts
 * names ending in .txt.
 */
package csl.tools.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

/**
 * Reading and writing text files.
 */
public class FileTools {

	public static List<String> readLines(File file) throws IOException {
		return readLines(file, 1, Integer.MAX_VALUE);
	}

	/**
	 * Lines are numbered from 1; first and last are both kept.
	 */
	public static List<String> readLines(File file, int first, int last) throws IOException {
		List<String> lines = new Vector<String>();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line;
			// The n <= last test comes first, so no line past last is read; when first is above
			// last, the list stays empty.
			for (int n = 1; n <= last && (line = reader.readLine()) != null; n++) {
				if (n >= first)
					lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	public static PrintWriter printWriterOn(File file) throws IOException {
		return printWriterOn(file, false);
	}

	public static PrintWriter printWriterOn(File file, boolean append) throws IOException {
		// With append false the file is truncated when it is opened.
		return new PrintWriter(new FileWriter(file, append));
	}

	public static FileFilter txtFF() {
		return new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// The match is case-sensitive: a name ending in .TXT is not accepted.
				return pathname.getName().endsWith(".txt");
			}
		};
	}
}

/*
 * Reads a text file, joins its lines, swaps two characters, and prints the numbers that follow
 * each "classified as" phrase, one tab-separated line per match.
 */
package csl.tools.text;

import csl.tools.files.FileTools;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {
	public static void main(String[] args) throws IOException {
		List<String> lines = FileTools.readLines(new File("\\\\fileserver.example\\C\\test.txt"));
		
		StringBuffer sb = new StringBuffer();
		
		for (String l : lines) {
			// Lines are joined with no separator, so digits ending one line and digits starting
			// the next form a single run.
			sb.append(l.replace('*', 'p').replace('=', 'q'));
		}
		
		Pattern confusion = Pattern.compile("classified as\\D*(\\d*)\\D*(\\d*)\\D*(\\d*)\\D*(\\d*)\\D*()");
		
		
		Matcher confusionMatcher = confusion.matcher(sb.toString());
		
		while (confusionMatcher.find()) {
			int groupCount = confusionMatcher.groupCount();
			// groupCount is 5, but the fifth group is the empty (), so only the four digit groups
			// print, and any of them may be empty.
			for (int i = 1 ; i < groupCount ; i++){
				System.out.print("\t" + confusionMatcher.group(i));
			}
			System.out.println();
		}
			
	}

}

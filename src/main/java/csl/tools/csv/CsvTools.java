package csl.tools.csv;

public class CsvTools {
	/**
	 * Split the csv line in values.
	 * The delimiter may be a comma, a semicolon or a tabulation.
	 * That means the values can also contain spaces.
	 */
	public static String[] csvSplit(String line) {
		// Quotes get no special handling, and String.split drops trailing empty values, so "a;b;;"
		// yields two values.
		return line.split("[,;\t]");
	}
}

/*
 * Prints the "mail" preference from a fixed file, sets it to a sample address, then prints it
 * again to show the change.
 */
package csl.tools.prefs;

import java.io.File;

public class PrefManDemo {
	static File prefFile  = new File("C:\\preferences.xml");
	
	public static void main(String[] args) {
		PreferenceManager pref = new PreferenceManager(prefFile, null);
		System.out.println(pref.get("mail"));
		pref.set("mail", "someone@mail.example");
		System.out.println(pref.get("mail"));
	}
}

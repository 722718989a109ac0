/*
 * Runs PrefManDemo twice on one file. Checks that set values persist across managers while unset
 * keys fall back to defaults.
 */
package csl.tools.prefs;

import static org.junit.Assert.*;

import csl.tools.Console;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreferenceManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void demoRunTwiceFindsTheMailItStored() throws Exception {
		PrefManDemo.prefFile = new File(tmp.getRoot(), "preferences.xml");
		String mail = "someone@mail.example";
		String n = System.lineSeparator();
		// The first run finds no mail and prints null before storing it; the second run reads it
		// at once.
		assertEquals("null" + n + mail + n, Console.out(() -> PrefManDemo.main(new String[0])));
		assertEquals(mail + n + mail + n, Console.out(() -> PrefManDemo.main(new String[0])));
	}

	@Test
	public void aKeyNeverSetGivesTheDefault() {
		File file = new File(tmp.getRoot(), "prefs.xml");
		Properties defaults = new Properties();
		defaults.setProperty("lang", "fr");
		new PreferenceManager(file, defaults).set("lang", "en");
		// A new manager loads the file first, so setting mail keeps lang as en.
		new PreferenceManager(file, defaults).set("mail", "a@b.example");

		PreferenceManager prefs = new PreferenceManager(file, defaults);
		assertEquals("en", prefs.get("lang"));
		assertEquals("a@b.example", prefs.get("mail"));
		// A missing file gives only the defaults.
		assertEquals("fr", new PreferenceManager(new File(tmp.getRoot(), "none.xml"), defaults).get("lang"));
	}
}

/*
 * Values live in a Properties layered over the given defaults. The constructor loads the XML file
 * if it is present, and every set rewrites the whole file.
 */
package csl.tools.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Preferences kept in a file in Java's Properties XML form. The file is read when it exists, and
 * each set writes it at once.
 */
public class PreferenceManager {
	private final File file;
	private final Properties properties;

	/**
	 * @param defaults what get gives for a key never set; may be null
	 */
	public PreferenceManager(File file, Properties defaults) {
		this.file = file;
		// Lookups fall back to the defaults, and storeToXML writes only the entries set here, so
		// defaults never reach the file.
		this.properties = new Properties(defaults);
		if (!file.exists())
			return;
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.loadFromXML(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String get(String key) {
		return properties.getProperty(key);
	}

	public void set(String key, String value) {
		properties.setProperty(key, value);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				properties.storeToXML(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Checks LangResourceBundle, whose state is static, so the order of calls matters. After init, a
 * resource path that does not exist still leaves the packaged French strings readable, with
 * argument substitution and null for unknown keys. Pointing the path at a temporary folder that
 * holds lang_EN.xml adds EN to the listed locales. Choosing a locale with no file leaves
 * getResources null.
 */
package net.dortaria.common.lang;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class LangResourceBundleTest {

	/** The shipped French file is listed and read; a directory on disk adds its locales */
	@Test
	public void localesAndStrings() throws Exception {
		LangResourceBundle.init();
		LangResourceBundle.setResourcePath("no/such/dir/");
		// The lowercase fr is accepted and listed as FR.
		LangResourceBundle.setLocale("fr");
		assertTrue(LangResourceBundle.getAvailableLocales().contains("FR"));
		assertEquals("Fichier", LangResourceBundle.getString("ihm_FILE"));
		assertEquals("Fichier a.txt introuvable", LangResourceBundle.getString("msg_FILE_NOT_FOUND", new String[] { "a.txt" }));
		assertEquals("Fichier b introuvable", LangResourceBundle.getResource("msg_FILE_NOT_FOUND", "b"));
		assertNull(LangResourceBundle.getString("unknown"));

		File dir = Files.createTempDirectory("lang").toFile();
		FileWriter w = new FileWriter(new File(dir, "lang_EN.xml"));
		w.write("<resources><resource key=\"ihm_FILE\">File</resource></resources>");
		w.close();
		LangResourceBundle.setResourcePath(dir.getPath());
		// The packaged FR stays listed alongside the EN found on disk.
		assertEquals("[EN, FR]", LangResourceBundle.getAvailableLocales().toString());
		LangResourceBundle.setLocale("EN");
		assertEquals("File", LangResourceBundle.getString("ihm_FILE"));
		LangResourceBundle.setLocale("DE");
		assertNull(LangResourceBundle.getResources());
	}
}

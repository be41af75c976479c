/*
 * Tests SimpleDataBase. Reopening a file keeps its entries, putValue leaves an existing key alone
 * while overrideValue replaces it, the version goes on the first line, and =, backslash and
 * newline in values are escaped with a backslash.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleDataBaseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keepsTheEntriesOfTheFileItOpens() throws Exception {
		File f = new File(folder.getRoot(), "data.db");
		SimpleDataBase db = new SimpleDataBase(f);
		db.putValue("kept", "old");
		db.putValue("replaced", "old");
		db.putValue("odd", "a=b\\c\nd");
		db.writeData("1");

		db = new SimpleDataBase(f);
		db.putValue("kept", "new");
		db.overrideValue("replaced", "new");
		db.writeData("2");

		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.startsWith("VERSION=2\n"));
		assertTrue(text, text.contains("\nkept=old\n"));
		assertTrue(text, text.contains("\nreplaced=new\n"));
		// The value a=b\c, newline, d is stored with each special character preceded by a
		// backslash.
		assertTrue(text, text.contains("\nodd=a\\=b\\\\c\\\nd\n"));
	}
}

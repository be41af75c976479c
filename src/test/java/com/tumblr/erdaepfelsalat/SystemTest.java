/*
 * Tests that the package's own System class appends a folder to java.library.path after a colon.
 */
package com.tumblr.erdaepfelsalat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SystemTest {

	@Test
	public void appendsTheFolderToTheLibraryPath() {
		// This is fully qualified because the same-package System class shadows java.lang.System.
		String before = java.lang.System.getProperty("java.library.path");
		try {
			System.addToJavaLibraryPathWithUpdate("/opt/native");
			assertEquals(before + ":/opt/native", java.lang.System.getProperty("java.library.path"));
		} finally {
			java.lang.System.setProperty("java.library.path", before);
		}
	}
}

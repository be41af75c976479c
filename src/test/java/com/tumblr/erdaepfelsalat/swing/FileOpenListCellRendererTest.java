/*
 * Tests a list renderer that labels File values as "[open]" plus the file name, and asks the
 * desktop to open a file when its cell is rendered selected and focused, but not again on a later
 * repaint.
 */
package com.tumblr.erdaepfelsalat.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

public class FileOpenListCellRendererTest {

	@Test
	public void filesRenderWithAnOpenPrefix() {
		FileOpenListCellRenderer renderer = new FileOpenListCellRenderer();
		JList<Object> list = new JList<>();
		// Only the last path element appears, so the directories are dropped.
		assertEquals("[open] notes.txt",
				((JLabel) renderer.getListCellRendererComponent(list, new File("some/dir/notes.txt"), 0, false, false)).getText());
		// Values other than File render as their plain text.
		assertEquals("plain", ((JLabel) renderer.getListCellRendererComponent(list, "plain", 1, false, false)).getText());
	}

	@Test
	public void aRepaintDoesNotOpenTheSelectedFileAgain() {
		FileOpenListCellRenderer renderer = new FileOpenListCellRenderer();
		JList<Object> list = new JList<>();
		File file = new File("no/such/dir/notes.txt");
		try {
			// Headless, or the file missing, the desktop refuses to open it.
			renderer.getListCellRendererComponent(list, file, 0, true, true);
			// Reaching this line means the open attempt did not throw, which counts as a failure
			// here.
			fail("the desktop was asked to open a missing file");
		} catch (RuntimeException expected) {
		}
		// Were the file opened again, the desktop would throw again.
		renderer.getListCellRendererComponent(list, file, 0, true, true);
	}
}

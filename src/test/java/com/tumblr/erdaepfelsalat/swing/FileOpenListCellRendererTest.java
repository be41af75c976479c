package com.tumblr.erdaepfelsalat.swing;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

public class FileOpenListCellRendererTest {

	@Test
	public void filesRenderWithAnOpenPrefix() {
		FileOpenListCellRenderer renderer = new FileOpenListCellRenderer();
		JList<Object> list = new JList<>();
		assertEquals("[open] notes.txt",
				((JLabel) renderer.getListCellRendererComponent(list, new File("some/dir/notes.txt"), 0, false, false)).getText());
		assertEquals("plain", ((JLabel) renderer.getListCellRendererComponent(list, "plain", 1, false, false)).getText());
	}
}

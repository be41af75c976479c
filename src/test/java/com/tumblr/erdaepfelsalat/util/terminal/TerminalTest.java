package com.tumblr.erdaepfelsalat.util.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class TerminalTest {

	@Test
	public void helpPrintsPageFromResourceAndUnknownNameFails() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Terminal t = new Terminal(new ByteArrayInputStream(new byte[0]), out);
		t.init();

		assertTrue(t.execCmd("help list").isEmpty());
		assertEquals("help> list\nhelp> prints the names of all registered commands, one a line; takes no arguments\n",
				out.toString());

		Response r = t.execCmd("nothing here");
		assertEquals(1, r.getStatus());
		assertEquals("no such command", r.getMessage());
	}
}

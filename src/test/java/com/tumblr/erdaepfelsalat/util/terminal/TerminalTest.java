/*
 * Tests Terminal. execCmd runs one command line directly and echoes output with the command's name
 * as the prompt. Unknown names fail or go to the default command, hist lists what ran, and start
 * reads lines from the input stream on its own thread until exit.
 */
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

		// help writes the page for list to the output under the prompt "help>" and returns an
		// empty response.
		assertTrue(t.execCmd("help list").isEmpty());
		assertEquals("help> list\nhelp> prints the names of all registered commands, one a line; takes no arguments\n",
				out.toString());

		Response r = t.execCmd("nothing here");
		assertEquals(1, r.getStatus());
		assertEquals("no such command", r.getMessage());
	}

	@Test
	public void unknownNamesGoToTheDefaultCommandAndHistListsWhatRan() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Terminal t = new Terminal(new ByteArrayInputStream(new byte[0]), out);
		t.init();
		t.registerCommand("echo", new Command("echo") {

			public Response doCommand(Terminal t, String[] args) {
				return new Response(String.join(",", args));
			}
		});
		t.setDefaultCommand("echo");

		assertEquals("x,a,b", t.execCmd("x a b").getMessage());
		t.execCmd("hist");
		// The default command is recorded under its own name, with the whole line as its
		// arguments, the unknown name included.
		assertEquals("hist> echo  [x, a, b]\nhist> hist  []\n", out.toString());
	}

	@Test(timeout = 10000)
	public void exitEndsTheInputLoopAndALineOfSpacesIsNoCommand() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Terminal t = new Terminal(new ByteArrayInputStream("   \nexit\n".getBytes()), out);
		t.init();
		t.start();
		t.join();
		assertTrue(out.toString(), out.toString().contains("response> '1' [no such command]"));
		assertEquals("exit", t.getCmd(0).getName());
	}
}

/*
 * Tests JTextFieldInputStream, which turns each line entered in a text field (set, then fired with
 * postActionEvent) into stream bytes ending in a newline. One test drives a Terminal through a
 * MergedInputStream until exit. The other reads the bytes directly on a separate thread, because
 * read blocks until a line arrives.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JTextField;

import org.junit.Test;

import com.tumblr.erdaepfelsalat.util.terminal.Command;
import com.tumblr.erdaepfelsalat.util.terminal.Response;
import com.tumblr.erdaepfelsalat.util.terminal.Terminal;

public class JTextFieldInputStreamTest {

	@Test(timeout = 10000)
	public void terminalRunsEachLineEnteredInTheTextField() throws Exception {
		JTextField field = new JTextField();
		MergedInputStream in = new MergedInputStream();
		in.addIs(new JTextFieldInputStream(field, ""));
		Terminal terminal = new Terminal(in, new ByteArrayOutputStream());
		terminal.init();
		final BlockingQueue<String> ran = new LinkedBlockingQueue<>();
		terminal.registerCommand("echo", new Command("echo") {

			public Response doCommand(Terminal t, String[] args) {
				ran.add(String.join(" ", args));
				return new Response();
			}
		});
		terminal.start();

		for (String line : new String[] { "one", "two" }) {
			field.setText("echo " + line);
			field.postActionEvent();
			// take blocks until the command has run, so the next line is sent only after this one.
			assertEquals(line, ran.take());
		}
		field.setText("exit");
		field.postActionEvent();
		// exit ends the terminal's input thread, and join waits for it.
		terminal.join();
	}

	@Test(timeout = 10000)
	public void readWaitsForALineAndGivesBytesFrom0To255() throws Exception {
		JTextField field = new JTextField();
		final JTextFieldInputStream in = new JTextFieldInputStream(field, "");
		final BlockingQueue<Integer> read = new LinkedBlockingQueue<>();
		Thread reader = new Thread() {

			public void run() {
				try {
					for (int b = 0; b != '\n';)
						read.add(b = in.read());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		reader.start();
		// Waits until the reader is blocked in read, so the line is entered only once it is
		// waiting.
		while (reader.isAlive() && reader.getState() != Thread.State.WAITING)
			Thread.sleep(1);
		field.setText("\u00e9");
		field.postActionEvent();
		for (byte b : "\u00e9\n".getBytes())
			assertEquals(b & 0xFF, (int) read.take());
	}
}

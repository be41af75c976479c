/*
 * Tests that SplitOutputStream copies writes to both streams and ignores writes after close.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class SplitOutputStreamTest {

	@Test
	public void bothStreamsGetTheBytesUntilClose() throws Exception {
		ByteArrayOutputStream a = new ByteArrayOutputStream(), b = new ByteArrayOutputStream();
		SplitOutputStream split = new SplitOutputStream(a, b);
		split.write("abc".getBytes());
		split.close();
		// This write after close must not reach either stream and must not throw.
		split.write('d');
		assertEquals("abc", a.toString());
		assertEquals("abc", b.toString());
	}
}

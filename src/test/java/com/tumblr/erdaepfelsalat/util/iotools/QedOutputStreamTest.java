/*
 * Tests QedOutputStream, which queues written buffers and passes them to the wrapped stream only
 * on flush, so a queued buffer can be removed first.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class QedOutputStreamTest {

	@Test
	public void holdsTheQueueUntilFlush() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		QedOutputStream qed = new QedOutputStream(out);
		byte[] removed = "removed ".getBytes();
		qed.write("first ".getBytes());
		qed.write(removed);
		qed.write('x');
		assertEquals("", out.toString());
		// removeQ takes out the buffer queued from this array, so "removed " never reaches the
		// output.
		qed.removeQ(removed);
		qed.flush();
		assertEquals("first x", out.toString());
	}

	@Test
	public void aRefilledBufferIsQueuedAsItWasWritten() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		QedOutputStream qed = new QedOutputStream(out);
		byte[] buffer = "a".getBytes();
		qed.write(buffer);
		buffer[0] = 'b';
		// The array changes after the first write, and the output "ab" shows each write was queued
		// with its bytes as they were then.
		qed.write(buffer);
		qed.flush();
		assertEquals("ab", out.toString());
	}
}

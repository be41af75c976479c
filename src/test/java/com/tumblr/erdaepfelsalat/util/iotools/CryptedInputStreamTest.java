/*
 * Checks that bytes written through CryptedOutputStream with a key are read back unchanged by
 * CryptedInputStream with the same key, followed by -1.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CryptedInputStreamTest {

	@Test
	public void readsBackWhatTheOutputStreamWrote() throws Exception {
		// The umlauts encode to multibyte UTF-8, so non-ASCII bytes go through the round trip.
		byte[] text = "Hällo wörld".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream crypted = new ByteArrayOutputStream();
		new CryptedOutputStream(crypted, "secret").write(text);

		InputStream in = new CryptedInputStream(new ByteArrayInputStream(crypted.toByteArray()), "secret");
		byte[] buffer = new byte[64];
		// A single read is expected to return every decrypted byte.
		int n = in.read(buffer);
		assertArrayEquals(text, Arrays.copyOf(buffer, n));
		assertEquals(-1, in.read());
	}
}

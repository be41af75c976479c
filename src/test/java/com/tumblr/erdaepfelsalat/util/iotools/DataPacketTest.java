/*
 * Tests DataPacket: its free byte count, and that keyed single-value and multi-value entries
 * survive finish, send and parsing from the sent bytes.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DataPacketTest {

	@Test
	public void freeByteCountLeavesRoomForTheEnd() {
		DataPacket p = new DataPacket(1024);
		// A 1024-byte packet reports 1022 free; adding key 'a' with five bytes takes 10 more, five
		// beyond the data itself.
		assertEquals(1022, p.getFreeByteCount());
		p.setByKey((byte) 'a', "hello".getBytes());
		assertEquals(1012, p.getFreeByteCount());
	}

	@Test
	public void keyedDataSurvivesTheTransmission() throws Exception {
		DataPacket p = new DataPacket(1024);
		p.setByKey((byte) 'a', "hello".getBytes());
		p.setByKey((byte) 'b', new byte[][] { "one".getBytes(), "two".getBytes() });
		p.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.send(out);

		DataPacket received = new DataPacket(out.toByteArray());
		assertArrayEquals("hello".getBytes(), received.getByKey((byte) 'a'));
		assertArrayEquals(new byte[][] { "one".getBytes(), "two".getBytes() }, received.getValues((byte) 'b'));
		// A missing key gives the ERROR constant rather than null.
		assertArrayEquals(DataPacket.ERROR, received.getByKey((byte) 'z'));
	}
}

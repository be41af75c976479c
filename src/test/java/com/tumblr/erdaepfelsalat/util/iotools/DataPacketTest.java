package com.tumblr.erdaepfelsalat.util.iotools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataPacketTest {

	@Test
	public void freeByteCountLeavesRoomForTheEnd() {
		DataPacket p = new DataPacket(1024);
		assertEquals(1022, p.getFreeByteCount());
		p.setByKey((byte) 'a', "hello".getBytes());
		assertEquals(1012, p.getFreeByteCount());
	}
}

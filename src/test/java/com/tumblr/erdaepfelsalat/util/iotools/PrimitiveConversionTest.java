/*
 * Tests big-endian conversion between long or int values and byte arrays in both directions, and
 * the rejection of an array of the wrong length.
 */
package com.tumblr.erdaepfelsalat.util.iotools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrimitiveConversionTest {

	@Test
	public void convertsBigEndianBothWays() {
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, PrimitiveConversion.longToByteArr(0x0102030405060708L));
		// Negative values check that the sign bits survive the round trip.
		assertEquals(-1234567890123L, PrimitiveConversion.byteArrToLong(PrimitiveConversion.longToByteArr(-1234567890123L)));
		assertEquals(-123456789L, PrimitiveConversion.byteArrToInt(PrimitiveConversion.intToByteArr(-123456789)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsAWrongLength() {
		// A long needs eight bytes, so four are refused.
		PrimitiveConversion.byteArrToLong(new byte[4]);
	}
}

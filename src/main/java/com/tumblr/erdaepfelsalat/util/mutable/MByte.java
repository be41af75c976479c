/*
 * Mutable box for one byte, zero by default, so every holder sees changes.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MByte {

	private byte b;
	
	public MByte() {
		this((byte) 0);
	}
	
	public MByte(byte b) {
		this.b = b;
	}
	
	public void set(byte b) {
		this.b = b;
	}
	
	public byte value() {
		return this.b;
	}
}

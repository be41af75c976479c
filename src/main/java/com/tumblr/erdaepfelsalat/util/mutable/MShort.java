/*
 * Mutable box for one short, zero by default, so every holder sees changes.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MShort {

	private short s;
	
	public MShort() {
		this((short) 0);
	}
	
	public MShort(short s) {
		this.s = s;
	}
	
	public void set(short s) {
		this.s = s;
	}
	
	public short value() {
		return this.s;
	}
}

/*
 * Mutable box for one int, zero by default, so every holder sees changes.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MInteger {

	private int i;
	
	public MInteger() {
		this(0);
	}
	
	public MInteger(int i) {
		this.i = i;
	}
	
	public void set(int i) {
		this.i = i;
	}
	
	public int value() {
		return this.i;
	}
}

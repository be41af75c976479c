/*
 * Mutable box for one long, zero by default, so every holder sees changes.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MLong {

	private long l;
	
	public MLong() {
		this(0l);
	}
	
	public MLong(long l) {
		this.l = l;
	}
	
	public void set(long l) {
		this.l = l;
	}
	
	public long value() {
		return this.l;
	}
}

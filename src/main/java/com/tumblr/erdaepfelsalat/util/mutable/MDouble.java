/*
 * Mutable box for one double, zero by default, so every holder sees changes.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MDouble {

	private double d;
	
	public MDouble() {
		this(0d);
	}
	
	public MDouble(double d) {
		this.d = d;
	}
	
	public void set(double d) {
		this.d = d;
	}
	
	public double value() {
		return this.d;
	}
}

package com.tumblr.erdaepfelsalat.util.mutable;

/**
 * Mutable holder for passing a double by reference; defaults to 0.
 */
public class MDouble {

	private double d;
	
	public MDouble() {
		this(0d);
	}
	
	public MDouble(double i) {
		this.d = i;
	}
	
	public void set(double i) {
		this.d = i;
	}
	
	public double value() {
		return this.d;
	}
}

/*
 * Mutable box for one float, zero by default, so every holder sees changes.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MFloat {

	private float f;
	
	public MFloat() {
		this(0f);
	}
	
	public MFloat(float f) {
		this.f = f;
	}
	
	public void set(float f) {
		this.f = f;
	}
	
	public float value() {
		return this.f;
	}
}

package com.tumblr.erdaepfelsalat.util.mutable;

/**
 * Mutable holder for passing a float by reference; defaults to 0.
 */
public class MFloat {

	private float f;
	
	public MFloat() {
		this(0f);
	}
	
	public MFloat(float i) {
		this.f = i;
	}
	
	public void set(float i) {
		this.f = i;
	}
	
	public float value() {
		return this.f;
	}
}

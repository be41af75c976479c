/*
 * Mutable box for one boolean, false by default, so every holder of the object sees changes.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MBoolean {

	private boolean b;
	
	public MBoolean() {
		this(false);
	}
	
	public MBoolean(boolean b) {
		this.b = b;
	}
	
	public void set(boolean b) {
		this.b = b;
	}
	
	public boolean value() {
		return this.b;
	}
}

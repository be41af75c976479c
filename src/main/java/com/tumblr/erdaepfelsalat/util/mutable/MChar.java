/*
 * Mutable box for one char, code zero by default, shared between holders.
 */
package com.tumblr.erdaepfelsalat.util.mutable;

public class MChar {

	private char c;
	
	public MChar() {
		this((char) 0);
	}
	
	public MChar(char c) {
		this.c = c;
	}
	
	public void set(char c) {
		this.c = c;
	}
	
	public char value() {
		return this.c;
	}
}

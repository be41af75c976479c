/*
 * Bundles a char array with a start position and length so a method can return all three; the
 * array reference is stored, not copied.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

class StupidReturnType{	
	public final char[] c;
	public final int start;
	public final int length;
	
	public StupidReturnType(char[] chars,int startPos,int len){
		c=chars;
		start=startPos;
		length=len;
	}
}

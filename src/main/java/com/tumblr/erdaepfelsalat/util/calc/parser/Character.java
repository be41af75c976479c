/*
 * Separator tokens placed in token lists, each printing as its single character.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

public enum Character {
	COMMA(','),CONNECTOR('~');
	private final char c;
	
	private Character(char c){
		this.c=c;
	}
	
	public char getRep(){
		return c;
	}
	
	@Override
	public String toString() {
		return getRep()+"";
	}
}

/*
 * Operator tokens, each tied to one character; getSign looks a character up by scanning the
 * constants, so '^' gives POWER and any unlisted character gives null.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

public enum Sign {
	COMBINATORICS('!'),POWER('^'),REMAINDER('%'),DIVIDE('/'),MULTIPLY('*'),MINUS('-'),PLUS('+');
	
	private final char c;
	
	private Sign(char c){
		this.c=c;
	}
	
	public char getRep(){
		return c;
	}
	
	@Override
	public String toString() {
		return getRep()+"";
	}
	
	public static Sign getSign(char c){
		for(Sign s:values()){
			if(s.getRep()==c){
				return s;
			}
		}
		return null;
	}
}

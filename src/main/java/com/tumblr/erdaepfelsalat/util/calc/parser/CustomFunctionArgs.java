/*
 * Placeholders for custom-function arguments $0 to $9; declaration order equals each index, so
 * values()[n] gives $n.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

public enum CustomFunctionArgs {
	arg0(0),arg1(1),arg2(2),arg3(3),arg4(4),arg5(5),arg6(6),arg7(7),arg8(8),arg9(9);
	private final int val;
	
	private CustomFunctionArgs(int nr){
		val=nr;
	}
	
	@Override
	public String toString() {
		return "$"+Integer.toString(val);
	}
	
	protected int getNr(){
		return this.val;
	}
}

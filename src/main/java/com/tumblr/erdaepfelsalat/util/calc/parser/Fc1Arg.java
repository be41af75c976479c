/*
 * Base for one-argument functions: subclasses set calc in prepareFunction and result in eval;
 * reset clears both, so reuse requires preparing again.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

public abstract class Fc1Arg implements Function{
	protected Calculation calc;
	protected Object result;
	
	@Override
	public void reset() {
		calc=null;
		result=null;
	}
	
	@Override
	public Object getResult() {
		return this.result;
	}
	
}

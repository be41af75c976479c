package com.tumblr.erdaepfelsalat.util.calc.parser;

import java.util.List;

/**
 * Call order is prepareFunction, then eval, then getResult. Call reset before the instance is
 * reused.
 */
public interface Function {
	/*
	 * reset all instance variables.
	 */
	public void reset();
	/*
	 * prepare step of function.
	 * extracts all arguments and
	 * put them to calculations for further use.
	 */
	public void prepareFunction(CalculationContext cc,List<Object> c);
	/*
	 * eval step. evaluate the result.
	 */
	public void eval(CalculationContext cc);
	/*
	 * return the result of the function.
	 */
	public Object getResult();
	/*
	 * return function representation as string.
	 */
	public String toString();
}

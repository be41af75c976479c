/*
 * Builds a user-defined function from a Calculation whose tokens use $0 to $9 for arguments. The
 * constructor swaps each such string, including those in nested Calculations, for a
 * CustomFunctionArgs constant and sets the expected argument count from the highest index.
 * prepareFunction splits the caller's tokens into one Calculation per argument and checks that
 * count. It then prepares the source calculation and substitutes the argument Calculations for the
 * placeholders. eval and getResult delegate to the source calculation.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class CustomFunction implements Function{
	private static final String INT_VAR="\\$[0-9]";
	private static final int VAR_NR_MAX=9;
	private final Calculation src_calc;
	protected final List<Calculation> calcs;
	private final int varcount;
	
	public CustomFunction(Calculation src){
		src_calc=src;
		// The count is the highest placeholder index, not how many appear: a body using $0 and $2
		// gives 2, so varcount becomes 3, and a body with no placeholders still expects one
		// argument.
		int count=insPlaceHolders(src_calc);
		if(count>VAR_NR_MAX){
			throw new IllegalArgumentException("only variables from 0-"+VAR_NR_MAX+" are supported");
		}
		calcs=new LinkedList<Calculation>();
		varcount=count+1;
	}
	
	private int insPlaceHolders(Calculation c){
		int count=0;
		for(ListIterator it=c.getCList().listIterator();it.hasNext();){
			Object obj=it.next();
			if(obj instanceof String){
				String str=(String)obj;
				// The regex must match the whole string, so only a dollar sign followed by exactly
				// one digit is replaced; the digit then indexes CustomFunctionArgs.values()
				// directly.
				if(str.matches(INT_VAR)){
					int tmp_parsed=Integer.parseInt(str.substring(1));
					if(tmp_parsed>count){
						count=tmp_parsed;
					}
					it.set(CustomFunctionArgs.values()[tmp_parsed]);
				}
			}else if(obj instanceof Calculation){
				int tmp_parsed=insPlaceHolders((Calculation)obj);
				if(tmp_parsed>count){
					count=tmp_parsed;
				}
			}			
		}
		return count;
	}

	@Override
	public void reset() {
		src_calc.reset();
		calcs.clear();
	}

	@Override
	public void prepareFunction(CalculationContext cc, List<Object> vars) {
		Calculation tmp=new Calculation();
		for(Iterator it=vars.iterator();it.hasNext();){
			Object obj=it.next();
			// Tokens are compared by identity with the COMMA constant, and each comma closes the
			// current argument; tokens [a, COMMA, b] give two argument Calculations.
			if(obj==Character.COMMA){
				calcs.add(tmp);
				tmp=new Calculation();
			}else{
				tmp.addObj(obj);
			}
		}
		//add last var (contains no comma)
		if (!tmp.isEmpty()){
			calcs.add(tmp);
		}
		if(calcs.size()!=varcount){
			throw new IllegalArgumentException("number of passed arguments are not equal to specified argument number");
		}
		// The source calculation is prepared before the placeholders are replaced with the
		// argument Calculations.
		src_calc.prepareCalculation(cc);
		insertVars(src_calc.getCopyCList());
	}
	
	/**
	 * Walks the list, replacing each placeholder with the argument Calculation at its index and
	 * recursing into the token lists of nested Calculations.
	 */
	private void insertVars(List<Object> l){
		for(ListIterator it=l.listIterator();it.hasNext();){
			Object obj=it.next();
			// $0 - $9
			if(obj instanceof CustomFunctionArgs){
				it.set(calcs.get(((CustomFunctionArgs)obj).getNr()));
			}else if(obj instanceof Calculation){
				insertVars(((Calculation)obj).getCopyCList());
			}
		}
	}

	@Override
	public void eval(CalculationContext cc) {
		this.src_calc.eval(cc);
	}

	@Override
	public Object getResult() {
		return src_calc.getResult();
	}
	
	@Override
	public String toString() {
		return src_calc.toString();
	}
}

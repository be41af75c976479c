/*
 * Base for functions taking several comma-separated arguments. prepareFunction turns the token
 * list into one Calculation per argument in calcs, and subclasses compute result in eval. calcs is
 * not cleared when preparing, so reset must run before the same instance is prepared again.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class FcnArg implements Function{
	protected List<Calculation> calcs;
	protected Object result=null;
		
	public FcnArg(){
		calcs=new LinkedList<Calculation>();
	}
	
	@Override
	public void prepareFunction(CalculationContext cc, List<Object> vars) {
		Calculation tmp=new Calculation();
		for(Iterator it=vars.iterator();it.hasNext();){
			Object obj=it.next();
			if(obj==Character.COMMA){
				// A segment closed by a comma is evaluated here with cc as soon as it is complete,
				// before being stored.
				tmp.eval(cc);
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
	}
	
	@Override
	public void reset() {
		calcs.clear();
		result=null;
	}
	
	@Override
	public Object getResult() {
		return result;
	}
}

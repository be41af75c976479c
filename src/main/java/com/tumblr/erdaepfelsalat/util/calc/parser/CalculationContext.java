/*
 * Holds the settings every calculation is evaluated with: a BDFunctions instance, a MathContext
 * and an angle mode, plus registers of named constants and built-in functions. The constructor
 * derives the MathContext precision from the given BDFunctions, registers pi and e, and registers
 * each built-in as an anonymous Fc1Arg. Each Fc1Arg's prepareFunction wraps the argument tokens in
 * a Calculation, converting angles for sin, cos, tan, radToDeg and degToRad. Its eval then
 * evaluates that Calculation against this context and applies the matching BDFunctions operation.
 * Callers must run prepareFunction before eval, because eval reads the calc field that
 * prepareFunction sets.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

import com.tumblr.erdaepfelsalat.util.calc.BDFunctions;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CalculationContext {
	/**
	 * Angle mode codes passed to the constructor or setAng and read by toAngle and fromAngle; any
	 * other value falls to their default branch and is treated as radians.
	 */
	public static final int ANGLE_RAD = 0;
	public static final int ANGLE_DEG = 1;
	public static final int ANGLE_GRAD = 2;
	
	private static final String replace_regex="__[a-z]*_";
	
	/**
	 * Maps a name such as "pi" to a Calculation holding its value; the constructor fills it only
	 * with pi and e from the bdf it was given.
	 */
	public final HashMap<String, Calculation> VARIABLE_REGISTER;
	/**
	 * Maps a function name to a Function; the built-in entries are single instances holding calc
	 * and result state, so one entry keeps only one prepared argument at a time.
	 */
	public final HashMap<String, Function> FUNCTION_REGISTER;
	
	private BDFunctions bdf;
	private MathContext mc;
	private int angle_mode;	
	
	public CalculationContext(){
		this(new BDFunctions(),RoundingMode.HALF_EVEN,ANGLE_RAD);
	}
	
	public CalculationContext(BDFunctions bdf){
		this(bdf,RoundingMode.HALF_EVEN,ANGLE_RAD);
	}
	
	public CalculationContext(RoundingMode rm){
		this(new BDFunctions(),rm,ANGLE_RAD);
	}
	
	public CalculationContext(BDFunctions bdf,RoundingMode rm,int angle_mode){
		this.bdf=bdf;
		// Precision is copied from bdf once here, so a later setBDF leaves mc as it was unless
		// setMC is also called.
		mc=new MathContext(bdf.getPrecision(),rm);
		this.angle_mode=angle_mode;
		
		VARIABLE_REGISTER=new HashMap<String, Calculation>();
		
		FUNCTION_REGISTER =new HashMap<String, Function>();
		
		VARIABLE_REGISTER.put("pi", new Calculation(this.bdf.PI));
		VARIABLE_REGISTER.put("e", new Calculation(this.bdf.E));
		
		// sin, cos and tan convert their argument in prepareFunction, so the angle mode read then
		// applies. asin, acos and atan convert their result from radians in eval.
		FUNCTION_REGISTER.put("sin", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				// The angle mode is read at prepare time, so with ANGLE_DEG an argument of 90
				// becomes 90*pi/180, which is pi/2, before sin is taken.
				this.calc=toAngle(cc.getAng(), c,cc.getBDF());
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=cc.getBDF().sin(this.calc.getResult());
			}
			
			@Override
			public String toString() {
				return "sin($0)";
			}
			
		});
		FUNCTION_REGISTER.put("cos", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				this.calc=toAngle(cc.getAng(), c,cc.getBDF());
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=cc.getBDF().cos(this.calc.getResult());
			}
			
			@Override
			public String toString() {
				return "cos($0)";
			}
			
		});
		FUNCTION_REGISTER.put("tan", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				this.calc=toAngle(cc.getAng(), c,cc.getBDF());
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=cc.getBDF().tan(this.calc.getResult());
			}
			
			@Override
			public String toString() {
				return "tan($0)";
			}
			
		});
		FUNCTION_REGISTER.put("asin", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				this.calc=new Calculation(c);
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				// arcsin yields radians, and fromAngle converts them using the mode current at
				// eval time; in ANGLE_DEG an argument of 1 gives pi/2*180/pi, which is 90.
				result=fromAngle(cc, cc.getBDF().arcsin(this.calc.getResult()));
			}
			
			@Override
			public String toString() {
				return "asin($0)";
			}
			
		});
		FUNCTION_REGISTER.put("acos", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				this.calc=new Calculation(c);
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=fromAngle(cc, cc.getBDF().arccos(this.calc.getResult()));
			}
			
			@Override
			public String toString() {
				return "acos($0)";
			}
			
		});
		FUNCTION_REGISTER.put("atan", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				this.calc=new Calculation(c);
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=fromAngle(cc, cc.getBDF().arctan(this.calc.getResult()));
			}
			
			@Override
			public String toString() {
				return "atan($0)";
			}
			
		});
		
		FUNCTION_REGISTER.put("ln", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				this.calc=new Calculation(c);
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=cc.getBDF().ln(this.calc.getResult());
			}
			
			@Override
			public String toString() {
				return "ln($0)";
			}
			
		});
		
		FUNCTION_REGISTER.put("log", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				this.calc=new Calculation(c);
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				// Base-10 log as ln(x)/ln(10), divided with this context's MathContext; for 100
				// this is ln 100 / ln 10, which is 2.
				result=cc.getBDF().ln(this.calc.getResult()).divide(cc.getBDF().LN10, cc.getMC());
			}
			
			@Override
			public String toString() {
				return "log($0)";
			}
			
		});
		
		FUNCTION_REGISTER.put("sqrt", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				this.calc=new Calculation(c);
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=cc.getBDF().sqrt(this.calc.getResult());
			}
			
			@Override
			public String toString() {
				return "sqrt($0)";
			}
			
		});	
		
		FUNCTION_REGISTER.put("radToDeg", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				// The conversion is fixed to degrees regardless of the context's angle mode, so pi
				// gives pi*180/pi, which is 180.
				this.calc=fromAngle(CalculationContext.ANGLE_DEG, c,cc.getBDF());
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=this.calc.getResult();
			}
			
			@Override
			public String toString() {
				return "$0*180/pi";
			}
			
		});
		
		FUNCTION_REGISTER.put("degToRad", new Fc1Arg() {

			@Override
			public void prepareFunction(CalculationContext cc, List<Object> c) {
				// Always converts from degrees, whatever the context mode: 180 gives 180*pi/180,
				// which is pi.
				this.calc=toAngle(CalculationContext.ANGLE_DEG, c,cc.getBDF());
				
			}

			@Override
			public void eval(CalculationContext cc) {
				this.calc.eval(cc);
				result=this.calc.getResult();
			}
			
			@Override
			public String toString() {
				return "$0*pi/180";
			}
			
		});		
	}
	
	public void setBDF(BDFunctions bdf){
		this.bdf=bdf;
	}
	
	public BDFunctions getBDF(){
		return bdf;
	}
	
	/**
	 * Replaces the precision and rounding used by divisions such as log's; it does not change bdf.
	 */
	public void setMC(MathContext mc){
		this.mc=mc;
	}
	
	public MathContext getMC(){
		return mc;
	}
	
	public void setAng(int ang){
		this.angle_mode=ang;
	}
	
	public int getAng(){
		return this.angle_mode;
	}
		
	/*
	 * transforms from given Angle to radiant
	 */
	private static Calculation toAngle(int ang_mode,List<Object> l,BDFunctions bdf){
		Calculation new_calc;
		switch (ang_mode) {
		case CalculationContext.ANGLE_DEG:
			new_calc=new Calculation(new Calculation(l), Sign.MULTIPLY, bdf.PI, Sign.DIVIDE, BDFunctions.BD180);
			break;
		case CalculationContext.ANGLE_GRAD:
			new_calc=new Calculation(new Calculation(l), Sign.MULTIPLY, bdf.PI, Sign.DIVIDE, BDFunctions.BD200);
			break;
		default:
			new_calc=new Calculation(l);
			break;
		}
		return new_calc;
	}
	
	/*
	 * transforms from radiant to given Angle
	 */
	private static Calculation fromAngle(int ang_mode,List<Object> l,BDFunctions bdf){
		Calculation new_calc;
		switch (ang_mode) {
		case CalculationContext.ANGLE_DEG:
			new_calc=new Calculation(new Calculation(l), Sign.MULTIPLY, BDFunctions.BD180, Sign.DIVIDE, bdf.PI);
			break;
		case CalculationContext.ANGLE_GRAD:
			new_calc=new Calculation(new Calculation(l), Sign.MULTIPLY, BDFunctions.BD200, Sign.DIVIDE, bdf.PI);
			break;
		default:
			new_calc=new Calculation(l);
			break;
		}
		return new_calc;
	}
	
	/*
	 * transforms a result from radiant to the context's Angle
	 */
	private static BigDecimal fromAngle(CalculationContext cc,BigDecimal rad){
		// Wraps the single BigDecimal in a one-element token list so it can reuse the list-based
		// conversion, then evaluates that Calculation immediately with cc to return a plain
		// number.
		Calculation new_calc=fromAngle(cc.getAng(), Collections.singletonList(rad),cc.getBDF());
		new_calc.eval(cc);
		return new_calc.getResult();
	}
	
}

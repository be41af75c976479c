/*
 * Tests the expression parser. A Calculation is built from text, then prepareCalculation and eval
 * run against a CalculationContext that holds variables, custom functions and the angle mode, and
 * getResult gives the value. The cases cover spacing, implicit multiplication, factorials, E in
 * names and numbers, re-evaluation after reset, inverse trigonometry in each angle mode, and
 * rejected input.
 */
package com.tumblr.erdaepfelsalat.util.calc.parser;

import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class CalculationTest {

	/**
	 * Runs the three steps in the order the parser needs them: prepare, evaluate, then read the
	 * result.
	 */
	private static BigDecimal eval(CalculationContext cc, Calculation c) {
		c.prepareCalculation(cc);
		c.eval(cc);
		return c.getResult();
	}

	private static BigDecimal eval(CalculationContext cc, String expression) {
		return eval(cc, new Calculation(expression));
	}

	private static void assertNear(String expected, BigDecimal actual) {
		assertTrue(expected + " expected, got " + actual,
				actual != null && new BigDecimal(expected).subtract(actual).abs().compareTo(new BigDecimal("1E-25")) < 0);
	}

	@Test
	public void evaluatesVariablesCustomFunctionsAndBuiltIns() {
		CalculationContext cc = new CalculationContext();
		cc.VARIABLE_REGISTER.put("x", new Calculation("3"));
		cc.FUNCTION_REGISTER.put("f", new CustomFunction(new Calculation("$0*$1-1")));
		// $0 and $1 are the call arguments: f(3,2) = 3*2-1 = 5, and times sqrt(9) = 3 that gives
		// 15.
		assertNear("15", eval(cc, "f(x,2)*sqrt(9)"));
	}

	@Test
	public void spacesAreIgnored() {
		CalculationContext cc = new CalculationContext();
		assertNear("3", eval(cc, "1 + 2"));
		assertNear("2", eval(cc, "10 % 4"));
		assertNear("3", eval(cc, "1 + 2 "));
		// A space between a number and a bracket still multiplies: 2 (3) is 6.
		assertNear("6", eval(cc, "2 (3)"));
	}

	@Test
	public void resetReachesNestedCalculations() {
		CalculationContext cc = new CalculationContext();
		Calculation c = new Calculation("(1+2)*3");
		assertNear("9", eval(cc, c));
		c.reset();
		assertNear("9", eval(cc, c));

		cc.VARIABLE_REGISTER.put("y", new Calculation("(2+1)*2"));
		// Evaluated twice to show that a variable's nested calculation gives the same value when
		// reused.
		assertNear("7", eval(cc, "y+1"));
		assertNear("7", eval(cc, "y+1"));

		cc.FUNCTION_REGISTER.put("f", new CustomFunction(new Calculation("sqrt($0)+1")));
		cc.FUNCTION_REGISTER.put("g", new CustomFunction(new Calculation("($0+1)*2")));
		// f(4)+f(9) = (2+1)+(3+1) = 7 only if the function body is reset between calls with
		// different arguments.
		assertNear("7", eval(cc, "f(4)+f(9)"));
		assertNear("30", eval(cc, "g(4)+g(9)"));
	}

	@Test
	public void inverseTrigonometryAnswersInTheAngleMode() {
		CalculationContext cc = new CalculationContext();
		assertNear("1.5707963267948966192313216916398", eval(cc, "asin(1)"));
		cc.setAng(CalculationContext.ANGLE_DEG);
		assertNear("90", eval(cc, "asin(1)"));
		assertNear("90", eval(cc, "acos(0)"));
		assertNear("45", eval(cc, "atan(1)"));
		cc.setAng(CalculationContext.ANGLE_GRAD);
		assertNear("100", eval(cc, "asin(1)"));
	}

	@Test
	public void factorialMayBeFollowedByAnOperator() {
		CalculationContext cc = new CalculationContext();
		assertNear("7", eval(cc, "3!+1"));
		assertNear("12", eval(cc, "3!*2"));
	}

	@Test
	public void bracketedPartsSideBySideMultiply() {
		assertNear("21", eval(new CalculationContext(), "(1+2)(3+4)"));
	}

	@Test
	public void eInNamesExponentsAndSuffixes() {
		CalculationContext cc = new CalculationContext();
		// The variables E and Ex must win over E as an exponent marker, while 1E3 stays a number
		// and a trailing E on 5 acts as a suffix worth 10^18.
		cc.VARIABLE_REGISTER.put("E", new Calculation("2"));
		cc.VARIABLE_REGISTER.put("Ex", new Calculation("3"));
		assertNear("3", eval(cc, "E+1"));
		assertNear("6", eval(cc, "Ex*E"));
		assertNear("1001", eval(cc, "1E3+1"));
		assertNear("5E18", eval(cc, "5E"));
	}

	@Test
	public void logOfAnyPositiveValue() {
		assertNear("0.30102999566398119521373889472449", eval(new CalculationContext(), "log(2)"));
	}

	@Test
	public void signAfterACommaIsUnary() {
		// Built from parts instead of text: a minus right after a comma is read as a sign, giving
		// -3.
		assertNear("-3", eval(new CalculationContext(), new Calculation(Character.COMMA, Sign.MINUS, new BigDecimal("3"))));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unregisteredFunctionIsRejected() {
		eval(new CalculationContext(), "foo(2)+1");
	}

	@Test(expected = IllegalArgumentException.class)
	public void twoBinarySignsInARowAreRejected() {
		new Calculation("2*-3");
	}
}

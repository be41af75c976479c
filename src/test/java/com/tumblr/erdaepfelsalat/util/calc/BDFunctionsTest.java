/*
 * Tests the BigDecimal math in BDFunctions against known values within absolute tolerances. The
 * cases are powers of zero and negative bases (including a cube root of -8), trigonometry on large
 * angles that need reduction, arctan2 on the axes, and a square root that has to end just below a
 * whole root.
 */
package com.tumblr.erdaepfelsalat.util.calc;

import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class BDFunctionsTest {

	private final BDFunctions bdf = new BDFunctions();

	/**
	 * Passes when |expected − actual| is strictly below the tolerance; ComplexTest uses it too.
	 */
	static void assertNear(BigDecimal expected, BigDecimal actual, String tolerance) {
		assertTrue(expected + " expected, got " + actual,
				expected.subtract(actual).abs().compareTo(new BigDecimal(tolerance)) < 0);
	}

	private static BigDecimal bd(String s) {
		return new BigDecimal(s);
	}

	@Test
	public void powTakesZeroAndNegativeBases() {
		assertNear(bd("0"), bdf.pow(bd("0"), bd("2")), "1E-30");
		assertNear(bd("4"), bdf.pow(bd("-2"), bd("2")), "1E-25");
		assertNear(bd("-8"), bdf.pow(bd("-2"), bd("3")), "1E-25");
		// The exponent is 1/3 cut to 32 digits, so the real cube root of -8, which is -2, is
		// expected.
		assertNear(bd("-2"), bdf.pow(bd("-8"), bd("0.33333333333333333333333333333333")), "1E-25");
	}

	@Test
	public void largeAnglesAreReduced() {
		assertNear(bd("0.86231887228768393410193851395084"), bdf.cos(bd("-100")), "1E-25");
		assertNear(bd("-0.34999350217129295211765248678077"), bdf.sin(bd("1000000")), "1E-25");
	}

	@Test
	public void arctan2OnTheAxes() {
		assertNear(bdf.PI_2, bdf.arctan2(bd("1"), bd("0")), "1E-30");
		assertNear(bdf.PI_2.negate(), bdf.arctan2(bd("-1"), bd("0")), "1E-30");
		assertNear(bdf.PI, bdf.arctan2(bd("0"), bd("-1")), "1E-30");
		assertNear(bd("0"), bdf.arctan2(bd("0"), bd("1")), "1E-30");
	}

	@Test(timeout = 10000)
	public void sqrtEndsJustBelowAWholeRoot() {
		assertNear(bd("3"), bdf.sqrt(bd("8.9999999999999999999999999999999999999999999999999999999999999999")), "1E-30");
	}
}

/*
 * Tests Complex numbers built in component mode with 32-digit precision, together with the
 * CFunctions power and factorial routines, comparing each part to known values within 1E-18. The
 * cases cover numbers with a zero part, whole, real and complex exponents, and factorials of
 * whole, fractional and imaginary arguments. The pole at negative whole numbers is also covered.
 */
package com.tumblr.erdaepfelsalat.util.calc;

import static com.tumblr.erdaepfelsalat.util.calc.BDFunctionsTest.assertNear;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import org.junit.Test;

public class ComplexTest {

	private static final MathContext MC = new MathContext(32);

	private static Complex c(String re, String im) {
		return new Complex(Complex.MODE_COMPONENT, new BigDecimal(re), new BigDecimal(im), MC);
	}

	private static void assertComplex(String re, String im, Complex actual) {
		assertNear(new BigDecimal(re), actual.getReal(), "1E-18");
		assertNear(new BigDecimal(im), actual.getImaginary(), "1E-18");
	}

	@Test
	public void numbersWithAZeroPart() {
		assertNear(new BDFunctions().PI_2, c("0", "1").getAngle(), "1E-30");
		assertNear(new BigDecimal("3"), c("3", "0").getAbs(), "1E-25");
		assertNear(new BDFunctions().PI, c("-1", "0").getAngle(), "1E-30");
		// (1+2i)-(1+4i) is -2i, which the component string writes as "0 - i2".
		assertEquals("0 - i2", c("1", "2").subtract(c("1", "4")).toComponentString());
	}

	@Test
	public void wholePower() {
		assertComplex("0", "2", CFunctions.power(c("1", "1"), BigInteger.valueOf(2), 32));
		assertComplex("16", "0", CFunctions.power(c("1", "1"), BigInteger.valueOf(8), 32));
		// A power of -1 is the reciprocal: 1/(1+2i) = (1-2i)/5 = 0.2-0.4i.
		assertComplex("0.2", "-0.4", CFunctions.power(c("1", "2"), BigInteger.valueOf(-1), 32));
	}

	@Test
	public void realPower() {
		assertComplex("0.70710678118654752440", "0.70710678118654752440", CFunctions.power(c("0", "1"), new BigDecimal("0.5"), 32));
		// The square root of -4 takes the principal branch, 2i.
		assertComplex("0", "2", CFunctions.power(c("-4", "0"), new BigDecimal("0.5"), 32));
	}

	@Test
	public void complexPower() {
		// i^i is real: e^(-π/2) ≈ 0.2079.
		assertComplex("0.20787957635076190854", "0", CFunctions.power(c("0", "1"), c("0", "1"), 32));
		assertComplex("0.76923890136397212657", "0.63896127631363480115", CFunctions.power(c("2", "0"), c("0", "1"), 32));
	}

	@Test
	public void factorial() {
		assertEquals(new BigDecimal("120"), CFunctions.combinatorcis(c("5", "0"), 32).getReal());
		// combinatorcis acts as a factorial: 5! = 120, and 0.5! = Γ(1.5) = √π/2 ≈ 0.8862.
		assertComplex("0.88622692545275801364", "0", CFunctions.combinatorcis(c("0.5", "0"), 32));
		assertComplex("0.49801566811835604271", "-0.15494982830181068512", CFunctions.combinatorcis(c("0", "1"), 32));
	}

	@Test(expected = ArithmeticException.class)
	public void factorialOfANegativeWholeNumberIsAPole() {
		CFunctions.combinatorcis(c("-2", "0"), 32);
	}
}

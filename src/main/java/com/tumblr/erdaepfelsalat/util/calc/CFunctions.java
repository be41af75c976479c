package com.tumblr.erdaepfelsalat.util.calc;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class CFunctions {

    public static Complex power(Complex c, BigInteger expo, int scale) {
        MathContext mc = new MathContext(scale);
        Complex one = new Complex(Complex.MODE_COMPONENT, BigDecimal.ONE, BigDecimal.ZERO, mc);
        Complex res = one;
        // Binäre Potenzierung über die Bits des Betrags, vom höchsten zum niedrigsten
        BigInteger n = expo.abs();
        for (int i = n.bitLength() - 1; i >= 0; i--) {
            res = res.multiply(res, mc);
            if (n.testBit(i)) {
                res = res.multiply(c, mc);
            }
        }
        // Negativer Exponent: Kehrwert der positiven Potenz
        return expo.signum() < 0 ? one.divide(res, mc) : res;
    }

    public static Complex power(Complex c, BigDecimal expo, int scale) {
        MathContext mc = new MathContext(scale);
        // Polarform: |c|^expo < (angle * expo)
        return new Complex(Complex.MODE_POLAR, new BDFunctions(scale).pow(c.getAbs(), expo), c.getAngle().multiply(expo, mc), mc);
    }

    public static Complex power(Complex c, Complex expo, int scale) {
        MathContext mc = new MathContext(scale);
        BDFunctions bdf = new BDFunctions(scale);
        // c^w = exp(w * ln c)
        return exp(expo.multiply(ln(c, bdf, mc), mc), bdf, mc);
    }

    /**
     * c! = Gamma(c + 1), exact for whole c >= 0, otherwise after Spouge's formula
     * Gamma(z + 1) = (z + a)^(z + 1/2) * e^(-z - a) * (c_0 + sum c_k / (z + k), k = 1 .. a - 1)
     * with a chosen so that its error stays below 10^-scale.
     */
    public static Complex combinatorcis(Complex c, int scale) {
        MathContext mc = new MathContext(scale);
        BigDecimal x = c.getReal(), y = c.getImaginary();
        if (y.signum() == 0 && x.stripTrailingZeros().scale() <= 0) {
            if (x.signum() < 0) {
                throw new ArithmeticException("pole at " + x);
            }
            return new Complex(Complex.MODE_COMPONENT, new BDFunctions(scale).combinatorics(x.toBigInteger()), BigDecimal.ZERO, mc);
        }
        if (x.signum() < 0) {
            // c! = (c + 1)! / (c + 1), until the real part is positive
            Complex c1 = c.add(new Complex(Complex.MODE_COMPONENT, BigDecimal.ONE, BigDecimal.ZERO, mc), mc);
            return combinatorcis(c1, scale).divide(c1, mc);
        }
        // The coefficients alternate and cancel, so the sum needs about twice the digits.
        int a = (int) Math.ceil(scale * Math.log(10) / Math.log(2 * Math.PI)) + 1, wp = 2 * scale + 10;
        MathContext wmc = new MathContext(wp);
        BDFunctions bdf = new BDFunctions(wp);
        BigDecimal sum_re = bdf.sqrt(bdf.PI2), sum_im = BigDecimal.ZERO;
        for (int k = 1; k < a; k++) {
            BigDecimal a_k = BigDecimal.valueOf(a - k);
            // c_k = (-1)^(k-1) / (k-1)! * (a-k)^(k-1/2) * e^(a-k); combinatorics(k) gives (k-1)!
            BigDecimal c_k = bdf.intPower(a_k, k - 1).multiply(bdf.sqrt(a_k)).multiply(bdf.exp(a_k)).divide(bdf.combinatorics(k), wmc);
            if (k % 2 == 0) {
                c_k = c_k.negate();
            }
            // c_k / (z + k) = c_k * (x + k - iy) / ((x + k)^2 + y^2)
            BigDecimal x_k = x.add(BigDecimal.valueOf(k)), d = x_k.multiply(x_k).add(y.multiply(y));
            sum_re = sum_re.add(c_k.multiply(x_k).divide(d, wmc));
            sum_im = sum_im.subtract(c_k.multiply(y).divide(d, wmc));
        }
        Complex z_a = new Complex(Complex.MODE_COMPONENT, x.add(BigDecimal.valueOf(a)), y, wmc),
                z_half = new Complex(Complex.MODE_COMPONENT, x.add(new BigDecimal("0.5")), y, wmc),
                lead = exp(z_half.multiply(ln(z_a, bdf, wmc), wmc).subtract(z_a, wmc), bdf, wmc),
                res = lead.multiply(new Complex(Complex.MODE_COMPONENT, sum_re, sum_im, wmc), wmc);
        return new Complex(Complex.MODE_COMPONENT, res.getReal().round(mc), res.getImaginary().round(mc), mc);
    }

    // ln c = ln|c| + i * angle
    private static Complex ln(Complex c, BDFunctions bdf, MathContext mc) {
        return new Complex(Complex.MODE_COMPONENT, bdf.ln(c.getAbs()), c.getAngle(), mc);
    }

    // e^(u + iv) = e^u < v
    private static Complex exp(Complex w, BDFunctions bdf, MathContext mc) {
        return new Complex(Complex.MODE_POLAR, bdf.exp(w.getReal()), w.getImaginary(), mc);
    }
}

package com.tumblr.erdaepfelsalat.util.calc;

import java.math.BigDecimal;
import java.math.BigInteger;

public class CFunctions {

    public static Complex power(Complex c, BigInteger expo, int scale) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    public static Complex power(Complex c, BigDecimal expo, int scale) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    public static Complex power(Complex c, Complex expo, int scale) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    public static Complex combinatorcis(Complex c, int scale) {
        throw new UnsupportedOperationException("not yet implemented");
    }
}

/*
 * Computes elementary functions on BigDecimal to a fixed number of decimal places chosen at
 * construction, at most 500. The constructor picks stored digit tables for PI and E long enough
 * for that accuracy, derives PI/2 and 2*PI, and precomputes ln of 1 to 10 with the same ln that
 * callers use. Each public one-argument method passes the field scale to a private overload with
 * an explicit scale, and these overloads call each other, often with one guard digit: pow goes
 * through exp and ln, ln through intRoot and a Newton iteration built on exp, arcsin through sqrt
 * and arctan, and sin and tan through cos. The iterations stop once a step falls to five units of
 * the first digit after the kept ones, or once a rounded sum stops changing.
 */
package com.tumblr.erdaepfelsalat.util.calc;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * BDFunctions implementiert mathematische Funktionen für den Zahlentyp
 * BigDecimal.
 */
public final class BDFunctions {

    /**
     * PI und E mit 100, 250 bzw. 500 Nachkommastellen.
     */
    public static final String S_PI100 = "3.1415926535897932384626433832795028841971693993751058209749445923078164062862089986280348253421170679",
            S_PI250 = "3.1415926535897932384626433832795028841971693993751058209749445923078164062862089986280348253421170679821480865132823066470938446095505822317253594081284811174502841027019385211055596446229489549303819644288109756659334461284756482337867831652712019091",
            S_PI500 = "3.14159265358979323846264338327950288419716939937510582097494459230781640628620899862803482534211706798214808651328230664709384460955058223172535940812848111745028410270193852110555964462294895493038196442881097566593344612847564823378678316527120190914564856692346034861045432664821339360726024914127372458700660631558817488152092096282925409171536436789259036001133053054882046652138414695194151160943305727036575959195309218611738193261179310511854807446237996274956735188575272489122793818301194912",
            S_E100 = "2.7182818284590452353602874713526624977572470936999595749669676277240766303535475945713821785251664274",
            S_E250 = "2.7182818284590452353602874713526624977572470936999595749669676277240766303535475945713821785251664274274663919320030599218174135966290435729003342952605956307381323286279434907632338298807531952510190115738341879307021540891499348841675092447614606680",
            S_E500 = "2.71828182845904523536028747135266249775724709369995957496696762772407663035354759457138217852516642742746639193200305992181741359662904357290033429526059563073813232862794349076323382988075319525101901157383418793070215408914993488416750924476146066808226480016847741185374234544243710753907774499206955170276183860626133138458300075204493382656029760673711320070932870912744374704723069697720931014169283681902551510865746377211125238978442505695369677078544996996794686445490598793163688923009879312";

    public static final BigDecimal ZERO = new BigDecimal("0"),
            ONE = new BigDecimal("1"),
            TWO = new BigDecimal("2"),
            THREE = new BigDecimal("3"),
            FOUR = new BigDecimal("4"),
            FIVE = new BigDecimal("5"),
            SIX = new BigDecimal("6"),
            SEVEN = new BigDecimal("7"),
            EIGHT = new BigDecimal("8"),
            NINE = new BigDecimal("9"),
            TEN = new BigDecimal("10"),
            BD180 = new BigDecimal("180"),
            BD200 = new BigDecimal("200");
    /**
     * Anzahl der Nachkommastellen der Berechnungen.
     */
    private final int scale;
    /**
     * The digit table chosen for the requested accuracy; it always has at least as many decimal
     * places as scale.
     */
    private final String S_PI;
    private final String S_E;

    //{PI, E, PI/2, PI*2, LN(1), LN(2), LN(3), LN(4), LN(5), LN(6), LN(7), LN(8), LN(9), LN(10)}
    public final BigDecimal PI, E, PI_2, PI2,
            LN1, LN2, LN3, LN4, LN5, LN6, LN7, LN8, LN9, LN10;

    public BDFunctions() {
        this(32);
    }

    /**
     *
     * @param accuracy begrenzt auf 500
     */
    public BDFunctions(final int accuracy) {
        // scale must be set before the ln calls at the end of the constructor, because the
        // one-argument ln reads this field.
        scale = accuracy;
        // Picks the shortest table that covers accuracy: 32 takes the first branch, 300 the third,
        // and 501 throws.
        if (accuracy <= 100) {
            S_PI = S_PI100;
            S_E = S_E100;
        } else if (accuracy <= 250) {
            S_PI = S_PI250;
            S_E = S_E250;
        } else if (accuracy <= 500) {
            S_PI = S_PI500;
            S_E = S_E500;
        } else {
            throw new IllegalArgumentException("accuracy over 500 not supported");
        }
        // PI and E keep every digit of the table, even beyond scale; PI_2 uses divide without a
        // MathContext, which is exact because half of a finite decimal always terminates.
        PI = new BigDecimal(S_PI);
        PI_2 = PI.divide(TWO);
        PI2 = PI.multiply(TWO);
        E = new BigDecimal(S_E);

        // Each constant costs a full ln evaluation at this scale, so building an instance runs the
        // Newton logarithm ten times.
        LN1 = ln(ONE);
        LN2 = ln(TWO);
        LN3 = ln(THREE);
        LN4 = ln(FOUR);
        LN5 = ln(FIVE);
        LN6 = ln(SIX);
        LN7 = ln(SEVEN);
        LN8 = ln(EIGHT);
        LN9 = ln(NINE);
        LN10 = ln(TEN);
    }

    /**
     * These wrappers fix the scale; the private overloads they reach may recurse at scale + 1 or
     * other scales of their own.
     */
    public BigDecimal intPower(BigDecimal x, long exp) {
        return intPower(x, exp, scale);
    }

    public BigDecimal intRoot(BigDecimal x, long deg) {
        return intRoot(x, deg, scale);
    }

    public BigDecimal exp(BigDecimal x) {
        return exp(x, scale);
    }

    public BigDecimal ln(BigDecimal x) {
        return ln(x, scale);
    }

    public BigDecimal arctan2(BigDecimal x, BigDecimal y) {
        return arctan2(x, y, scale);
    }

    public BigDecimal arctan(BigDecimal x) {
        return arctan(x, scale);
    }

    public BigDecimal arcsin(BigDecimal x) {
        return arcsin(x, scale);
    }

    public BigDecimal arccos(BigDecimal x) {
        return arccos(x, scale);
    }

    public BigDecimal sqrt(BigDecimal x) {
        return sqrt(x, scale);
    }

    public BigDecimal cos(BigDecimal x) {
        return cos(x, scale);
    }

    public BigDecimal sin(BigDecimal x) {
        return sin(x, scale);
    }

    public BigDecimal tan(BigDecimal x) {
        return tan(x, scale);
    }

    public BigDecimal pow(BigDecimal x, BigDecimal y) {
        return pow(x, y, scale);
    }

    /**
     * Returns the number of decimal places, which is what scale counts everywhere except inside
     * cos and tan.
     */
    public int getPrecision() {
        return scale;
    }

    // Potenz
    private BigDecimal intPower(BigDecimal x, long exponent, int scale) {
        // Negativer Exponent: Kehrwert der positiven Potenz
        if (exponent < 0) {
            // Example: x = 2 and exponent -3 give 1 / 8 divided out to scale places.
            return BigDecimal.ONE.divide(intPower(x, -exponent, scale), scale, RoundingMode.HALF_EVEN);
        }
        BigDecimal power = BigDecimal.ONE;
        // Binäre Potenzierung (Square-and-Multiply)
        while (exponent > 0) {
            // Square-and-multiply for exponent 5 (binary 101): power becomes x, x becomes x^2, the
            // zero bit is skipped, x becomes x^4, and the last bit gives power = x * x^4 = x^5.
            if ((exponent & 1) == 1) {
                power = power.multiply(x).setScale(scale, RoundingMode.HALF_EVEN);
            }
            // Rounding after each squaring stops the digit count from doubling with every bit of
            // the exponent.
            x = x.multiply(x).setScale(scale, RoundingMode.HALF_EVEN);
            exponent >>= 1;
        }
        return power;
    }
    // n-te Wurzel

    private BigDecimal intRoot(BigDecimal x, long degree, int scale) {
        // Only non-negative x is accepted; the root is found by Newton iteration on f(r) =
        // r^degree - x.
        if (x.signum() < 0) {
            throw new IllegalArgumentException("x < 0");
        }
        int sp1 = scale + 1;
        BigDecimal n = x;
        BigDecimal i = BigDecimal.valueOf(degree);
        BigDecimal im1 = BigDecimal.valueOf(degree - 1);
        // With scale 2 this tolerance is 0.005, half a unit of the last kept digit.
        BigDecimal tol = FIVE.movePointLeft(sp1);
        // Startwert berechnen
        x = x.divide(i, scale, RoundingMode.HALF_EVEN);
        // Newton-Raphson
        while (true) {
            // x^(i-1)
            BigDecimal x_to_im1 = intPower(x, degree - 1, sp1);
            // x^i
            BigDecimal x_to_i = x.multiply(x_to_im1).setScale(sp1, RoundingMode.HALF_EVEN);
            // a + (i-1)*x^i
            BigDecimal numerator = n.add(im1.multiply(x_to_i)).setScale(sp1, RoundingMode.HALF_EVEN);
            // i*x^(i-1)
            BigDecimal denominator = i.multiply(x_to_im1).setScale(sp1, RoundingMode.HALF_EVEN);
            // Quotient (a + (i-1)*x^i) / (i*x^(i-1))
            BigDecimal x_prev = x;
            // Newton step for a = 10 and degree 3: from the start 10/3 = 3.333 the numerator is 10
            // + 2 * 37.04 = 84.07 and the denominator 3 * 11.11 = 33.33, so the next estimate is
            // about 2.52, heading toward 2.154.
            x = numerator.divide(denominator, sp1, RoundingMode.DOWN);

            // Stops once two estimates differ by at most the tolerance.
            if (x.subtract(x_prev).abs().compareTo(tol) <= 0) {
                break;
            }
        }
        return x;
    }

    //e^x
    private BigDecimal exp(BigDecimal x, int scale) {
        // Zero returns exactly one; a negative x is turned into 1 / e^|x| so the rest works on
        // positive values only.
        if (x.signum() == 0) {
            return BigDecimal.ONE;
        } else if (x.signum() == -1) {
            return BigDecimal.ONE.divide(exp(x.negate(), scale), scale, RoundingMode.HALF_EVEN);
        }
        // Splits x into whole and fractional parts; for x = 2.5 these are 2 and 0.5.
        BigDecimal x_whole = x.setScale(0, RoundingMode.DOWN);
        // Values in [0, 1) go straight to the series, which converges fast there.
        if (x_whole.signum() == 0) {
            return expTaylor(x, scale);
        }
        BigDecimal x_frac = x.subtract(x_whole);
        // z is chosen so that z * x_whole = x, hence e^x = (e^z)^x_whole; for x = 2.5, z = 1.25
        // and the result is e^1.25 squared.
        BigDecimal z = BigDecimal.ONE.add(x_frac.divide(x_whole, scale, RoundingMode.HALF_EVEN));
        BigDecimal t = expTaylor(z, scale);

        BigDecimal max_long = BigDecimal.valueOf(Long.MAX_VALUE);
        BigDecimal result = BigDecimal.ONE;
        // A whole part beyond the long range is consumed in chunks of Long.MAX_VALUE, since
        // intPower takes a long exponent.
        while (x_whole.compareTo(max_long) >= 0) {
            result = result.multiply(intPower(t, Long.MAX_VALUE, scale)).setScale(scale, RoundingMode.HALF_EVEN);
            x_whole = x_whole.subtract(max_long);
        }
        return result.multiply(intPower(t, x_whole.longValue(), scale)).setScale(scale, RoundingMode.HALF_EVEN);
    }

    // Reihenentwicklung von e^x
    private BigDecimal expTaylor(BigDecimal x, int scale) {
        BigDecimal factorial = BigDecimal.ONE;
        BigDecimal x_power = x;
        // The series starts with the first two terms 1 + x already summed, so the loop begins at
        // x^2 / 2!.
        BigDecimal sum = x.add(BigDecimal.ONE);
        BigDecimal term;
        BigDecimal sum_prev;

        // x^2 / 2! + x^3 / 3!...
        for (int i = 2;; i++) {
            x_power = x_power.multiply(x).setScale(scale, RoundingMode.HALF_EVEN);
            factorial = factorial.multiply(BigDecimal.valueOf(i));
            term = x_power.divide(factorial, scale, RoundingMode.HALF_EVEN);

            sum_prev = sum;
            sum = sum.add(term);

            // Stops when a term rounds to zero at scale places and so leaves the sum unchanged.
            if (sum.compareTo(sum_prev) == 0) {
                break;
            }
        }
        return sum;
    }
    // Natürlicher Logarithmus

    private BigDecimal ln(BigDecimal x, int scale) {
        // Zero and negative arguments are rejected before any string handling.
        if (x.signum() <= 0) {
            throw new IllegalArgumentException("x <= 0");
        }
        // Counts characters before the decimal part: "1000" gives 4 - 0 - 1 = 3, and "12.5" gives
        // 4 - 1 - 1 = 2.
        int magnitude = x.toString().length() - x.scale() - 1;
        // Larger values use ln(x) = m * ln(x^(1/m)) to keep the Newton input small; for 1000, m =
        // 3, the cube root is 10 and the result is 3 * ln(10).
        if (magnitude < 3) {
            return lnNewton(x, scale);
        }
        // Berechnet die magnitude-te Wurzel
        BigDecimal root = intRoot(x, magnitude, scale);
        // Wurzelwert verwenden
        BigDecimal lnRoot = lnNewton(root, scale);
        // Wurzelergebnis mit Magnitude skalieren
        return BigDecimal.valueOf(magnitude).multiply(lnRoot).setScale(scale, RoundingMode.HALF_EVEN);
    }

    // Approximation ln(x) mit Newton-Raphson
    private BigDecimal lnNewton(BigDecimal x, int scale) {
        int sp1 = scale + 1;
        BigDecimal n = x;
        BigDecimal term;

        // Grenze einstellen
        BigDecimal tolerance = FIVE.movePointLeft(sp1);

        // Newton-Raphson ln(x) = y. e^y = x
        while (true) {
            // Newton step for f(y) = e^y - n is y - (e^y - n) / e^y; the first guess is n itself,
            // and since e^y > y the first step is positive and the guess moves down.
            BigDecimal eToX = exp(x, sp1);
            term = (eToX.subtract(n)).divide(eToX, sp1, RoundingMode.DOWN);
            x = x.subtract(term);
            // Stops once a step is no larger than five units of the digit after scale.
            if (term.compareTo(tolerance) <= 0) {
                break;
            }
        }
        // The work is done with one guard digit and rounded back to scale at the end.
        return x.setScale(scale, RoundingMode.HALF_EVEN);
    }

    /**
     * Returns the angle whose tangent is x / y, placing it by the signs of both arguments in the
     * range (-PI, PI]; both zero give zero.
     */
    private BigDecimal arctan2(BigDecimal x, BigDecimal y, int scale) {
        if (x.signum() == 0) {
            return y.signum() < 0 ? PI : BigDecimal.ZERO;
        }
        if (y.signum() == 0) {
            // With y zero the angle is PI/2 times the sign of x.
            return new BigDecimal(x.signum()).multiply(PI_2);
        }
        // One guard digit is used for the quotient and the arctan.
        BigDecimal angle = arctan(x.divide(y, scale + 1, RoundingMode.HALF_EVEN), scale + 1);

        if (y.signum() > 0) {
            return angle;
        } else {
            if (x.signum() < 0) {
                // Both negative: for x = -1 and y = -1 the quotient is 1, angle is PI/4, and the
                // result is PI/4 - PI = -3PI/4.
                return PI.subtract(angle).negate();
            }
            // Positive x with negative y: angle is negative, so PI + angle lies between PI/2 and
            // PI.
            return PI.add(angle);
        }
    }

    private BigDecimal arctan(BigDecimal x, int scale) {
        if (x.signum() == -1) {
            // arctan is odd, so negative input is mirrored.
            return arctan(x.negate(), scale).negate();
        } else if (x.abs().compareTo(BigDecimal.ONE) > 0) {
            // Above one it uses arctan(x) = PI/2 - arctan(1/x), which moves the argument below one
            // where the series converges.
            return arctan(BigDecimal.ONE.divide(x, scale + 1, RoundingMode.HALF_EVEN), scale + 1).
                    negate().add(new BigDecimal(x.signum()).multiply(PI_2)).setScale(scale, RoundingMode.HALF_EVEN);
        } else if (x.abs().compareTo(BigDecimal.ONE) == 0) {
            // Exactly one gives PI/4, computed as PI_2 halved.
            return new BigDecimal(x.signum()).multiply(PI_2.divide(TWO, scale, RoundingMode.HALF_EVEN)).setScale(scale, RoundingMode.HALF_EVEN);
        } else {
            // Reihenentwicklung durchführen
            return arctanTaylor(x, scale);
        }
    }

    private BigDecimal arctanTaylor(BigDecimal x, int scale) {
        int pos_tol = scale + 1;
        boolean add_flag = false;
        BigDecimal power = x;
        // The series is x - x^3/3 + x^5/5 - ...; callers only pass 0 < x < 1.
        BigDecimal sum = x;
        BigDecimal term;
        BigDecimal tolerance = FIVE.movePointLeft(pos_tol);

        // x^3 - x^5...
        for (int i = 3;; i += 2) {
            power = power.multiply(x).multiply(x).setScale(pos_tol, RoundingMode.HALF_EVEN);
            term = power.divide(BigDecimal.valueOf(i), pos_tol, RoundingMode.HALF_EVEN);
            // add_flag starts false, so x^3/3 is subtracted first; for x = 0.5 the sum runs 0.5,
            // 0.4583, 0.4646 toward 0.4636.
            sum = add_flag ? sum.add(term) : sum.subtract(term);
            add_flag = !add_flag;

            // Stops on the first term at or below five units of the digit after scale.
            if (term.compareTo(tolerance) <= 0) {
                break;
            }
        }
        return sum;
    }

    private BigDecimal arcsin(BigDecimal x, int scale) {
        // Values above one throw here; values below minus one throw one call later, after
        // negation.
        if (x.compareTo(BigDecimal.ONE) > 0) {
            throw new IllegalArgumentException("|x| > 1");
        }
        if (x.compareTo(BigDecimal.ONE) == 0) {
            // arcsin(1) is PI/2 cut to scale places.
            return PI_2.setScale(scale, RoundingMode.HALF_EVEN);
        }
        if (x.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        }
        // Negative input is mirrored because arcsin is odd; positive x then goes through
        // arctan(sqrt(x^2 / (1 - x^2))), so x = 0.5 gives arctan(sqrt(1/3)) = PI/6.
        if (x.compareTo(BigDecimal.ZERO) < 0) {
            return arcsin(x.negate(), scale).negate();
        }
        // arcsin berechnen [arctan(x / sqrt(1 - x^2))]
        return new BigDecimal(x.signum()).multiply(arctan(sqrt(intPower(x, 2, scale + 1).
                divide(BigDecimal.ONE.subtract(intPower(x, 2, scale + 1)), scale, RoundingMode.HALF_EVEN), scale + 1), scale + 1)).setScale(scale, RoundingMode.HALF_EVEN);
    }

    private BigDecimal arccos(BigDecimal x, int scale) {
        // arccos(1) is exactly zero.
        if (x.compareTo(BigDecimal.ONE) == 0) {
            return BigDecimal.ZERO;
        }
        // Zero gives PI/2; other values use PI/2 - arcsin(x), so x = -1 yields PI/2 + PI/2 = PI
        // and |x| > 1 throws inside arcsin.
        if (x.signum() == 0) {
            return PI_2.setScale(scale, RoundingMode.HALF_EVEN);
        }

        // arccos berechnen (π/2 - arcsin(x))
        return PI_2.subtract(arcsin(x, scale));
    }
    // Quadratwurzel

    private BigDecimal sqrt(BigDecimal x, int scale) {
        // Negative input has no real square root and is rejected.
        if (x.signum() < 0) {
            throw new IllegalArgumentException("x < 0");
        }
        // Ganzzahlige Wurzel aus x * 10^(2*scale)
        BigInteger n = x.movePointRight(scale << 1).toBigInteger();
        // toBigInteger drops digits past 2 * scale, so any x below 10^(-2 * scale), such as
        // 0.00001 at scale 2, also returns zero.
        if (n.signum() == 0) {
            return BigDecimal.ZERO.setScale(scale);
        }

        // Erste Annäherung über die halbe Bitlänge: 2^bits liegt über der Wurzel
        int bits = (n.bitLength() + 1) >> 1;
        // For x = 2 at scale 2, n is 20000 with 15 bits, so bits is 8 and the first guess is 256,
        // above the root.
        BigInteger ix = BigInteger.ONE.shiftLeft(bits);
        BigInteger ix_prev;

        // Newton-Raphson
        while (true) {
            ix_prev = ix;
            // Integer Newton step (ix + n/ix) / 2. From 256 it goes 167, 143, 141, 141, which gives
            // 1.41.
            ix = ix.add(n.divide(ix)).shiftRight(1);
            // Von oben fällt ix bis zur ganzzahligen Wurzel; danach bliebe es gleich oder pendelte
            if (ix.compareTo(ix_prev) >= 0) {
                // The first guess that does not decrease is discarded; the previous one is the
                // integer square root of n.
                ix = ix_prev;
                break;
            }
        }
        // Genauigkeit wiederherstellen
        return new BigDecimal(ix, scale);
    }

    private BigDecimal cos(BigDecimal x, int scale) {
        if (x.signum() == 0) {
            // Zero returns exactly one without summing.
            return BigDecimal.ONE;
        }
        int i = 0;
        BigDecimal res = BigDecimal.ZERO;
        // MathContext counts significant digits, so here scale limits precision, not decimal
        // places.
        MathContext mc = new MathContext(scale, RoundingMode.HALF_EVEN);
        // cos is even, and values above 2*pi are reduced by whole turns.
        x = x.abs();
        // Whole turns are removed by repeated subtraction; x = 7 becomes about 0.717.
        while (x.compareTo(PI2) == 1) {
            x = x.subtract(PI2);
        }
        BigDecimal last_res;
        // Summiert (-1)^i * x^(2i+1) / (2i)! = x*cos(x), danach Division durch x
        do {
            last_res = res;
            // combinatorics(2i + 1) yields (2i)!, and intPower(-1, i) supplies the alternating
            // sign.
            res = res.add(intPower(BigDecimal.ONE.negate(), i, scale).multiply(intPower(x, 2 * i + 1, scale).divide(combinatorics(2 * i + 1), mc)));
            i++;
        } while (last_res.round(mc).compareTo(res.round(mc)) != 0);
        // Dividing the sum by x turns x * cos(x) back into cos(x).
        return res.multiply(BigDecimal.ONE.divide(x, mc));
    }

    private BigDecimal sin(BigDecimal x, int scale) {
        if (x.signum() == 0) {
            return BigDecimal.ZERO;
        }
        // An argument equal to the stored PI_2 returns one directly.
        if (x.compareTo(PI_2) == 0) {
            return BigDecimal.ONE;
        }
        if (x.compareTo(PI2) == 1) {
            // Arguments above 2*PI are reduced by the remainder before recursing.
            return sin(x.remainder(PI2), scale);
        }
        // cos(3PI/2 - x) equals -sin(x), so negating gives sin(x); for x = PI/6, cos(4PI/3) = -0.5
        // and the result is 0.5.
        return cos(new BigDecimal("1.5").multiply(PI).subtract(x), scale).negate();
    }

    private BigDecimal tan(BigDecimal x, int scale) {
        MathContext mc = new MathContext(scale, RoundingMode.HALF_EVEN);
        // Where cos is zero, BigDecimal.divide throws ArithmeticException.
        return sin(x, scale).divide(cos(x, scale), mc);
    }

    /**
     * Returns n! by multiplying 1 up to n; zero or negative n yields one.
     */
    public BigDecimal combinatorics(BigInteger n) {
        BigInteger res = BigInteger.ONE;
        for (BigInteger i = BigInteger.ONE; i.compareTo(n) <= 0; i = i.add(BigInteger.ONE)) {
            res = res.multiply(i);
        }
        return new BigDecimal(res.toString());
    }

    // Liefert (n_ - 1)!
    public BigDecimal combinatorics(int n_) {
        // Multiplies 1 up to n_ - 1, so combinatorics(5) is 24 and any n_ at or below 1 gives one.
        BigInteger res = BigInteger.ONE;
        BigInteger i = BigInteger.ONE,
                n = BigInteger.valueOf(n_);
        while (i.compareTo(n) < 0) {
            res = res.multiply(i);
            i = i.add(BigInteger.ONE);
        }
        return new BigDecimal(res.toString());
    }

    /**
     * Uses x^y = e^(y * ln x); 2^0.5 is e^(0.5 * ln 2).
     */
    private BigDecimal pow(BigDecimal x, BigDecimal y, int scale) {
        if (x.compareTo(BigDecimal.ZERO) < 0) {
            // An even whole y gives a positive power; any other y keeps the sign, so (-8)^(1/3) = -2.
            BigDecimal res = exp(y.multiply(ln(x.negate(), scale + 1)), scale);
            return y.remainder(TWO).signum() == 0 ? res : res.negate();
        } else if (x.signum() == 0 && y.signum() > 0) {
            return BigDecimal.ZERO;
        } else {
            // ln rejects zero, so 0 to a power y <= 0 throws IllegalArgumentException. ln runs
            // with one extra digit.
            return exp(y.multiply(ln(x, scale + 1)), scale);
        }
    }
}
